package com.zenrevo.ecmobile.ecmobileandroid.models.entities.net;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The signed-in user's profile. Gson fills the fields from the Graph /v1.0/me reply (same names);
 * the role, the avatar image and the manager are set afterwards by the sign-in. It is open so that
 * AccountService can build a profile from the token's claims in an anonymous subclass.
 * Written in Java (fields with bean accessors) because it is called in both Kotlin and Java forms.
 */
public class ProfileInfo {

    /** The app's roles, strongest first. value is the role id the roles backend answers with. */
    public enum ProfileRoleTypeEnum {
        DEVELOP("Develop"),
        SPECIAL_USER("SpecialUser"),
        USER("User");

        private final String value;

        ProfileRoleTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String id;
    private String givenName;
    private String surname;
    private String displayName;
    private String mail;
    private String userPrincipalName;
    private String jobTitle;
    private ArrayList<String> businessPhones;
    private String mobilePhone;
    private String officeLocation;
    /** Not in the Graph reply: a profile read from Graph starts as USER until the roles arrive. */
    private ProfileRoleTypeEnum profileRole = ProfileRoleTypeEnum.USER;
    /** The avatar, set from the cache or the photo request; never (de)serialised. */
    private transient Bitmap image;
    private transient ManagerInfo managerInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }

    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }

    public String getUserPrincipalName() { return userPrincipalName; }
    public void setUserPrincipalName(String userPrincipalName) { this.userPrincipalName = userPrincipalName; }

    public String getJobTitle() { return jobTitle; }
    public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }

    public ArrayList<String> getBusinessPhones() { return businessPhones; }
    public void setBusinessPhones(ArrayList<String> businessPhones) { this.businessPhones = businessPhones; }

    public String getMobilePhone() { return mobilePhone; }
    public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }

    public String getOfficeLocation() { return officeLocation; }
    public void setOfficeLocation(String officeLocation) { this.officeLocation = officeLocation; }

    public ProfileRoleTypeEnum getProfileRole() { return profileRole; }
    public void setProfileRole(ProfileRoleTypeEnum profileRole) { this.profileRole = profileRole; }

    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }

    public ManagerInfo getManagerInfo() { return managerInfo; }
    public void setManagerInfo(ManagerInfo managerInfo) { this.managerInfo = managerInfo; }
}
