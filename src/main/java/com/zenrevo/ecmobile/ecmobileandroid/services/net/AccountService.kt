/*
 * Keeps one shared profile for the signed-in user. It starts as a guest and is later replaced
 * whole from a JSON object or from a JWT's claims, so a caller holding an earlier reference keeps
 * the earlier profile.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net

import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.google.gson.Gson
import com.nimbusds.jwt.JWTParser
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountService @Inject constructor() {

    companion object {
        const val MYABB_SUPPORT_URL = "https://www.vendor.example/contact-centers"
        const val MYABB_REGISTRATION_URL = "https://accounts.vendor.example/account/register"
        const val MYABB_FORGOT_PASSWORD_URL = "https://accounts.vendor.example/account/ForgotPassword"
        const val IDEA_TANK_URL = "https://partners.vendor.example/IdeaTank/?openModal=true&sourceId=1&productId=1&productVersionId=2"
        const val ABB_REMOTE_ASSISTANCE_URL = "https://wbc.acty.com/wbc/?p=REMOTE_ASSISTANCE_ID"
    }


    /**
     * Sets the getter's JVM name to profileInfo so that it does not clash with the explicit
     * getProfileInfo() below.
     */
    @get:JvmName("profileInfo")
    var profileInfo: ProfileInfo = ProfileInfo().apply {
        setId("-1")
        setGivenName("Guest")
        setSurname("User")
        setDisplayName("Guest User")
        setMail("guest.user@vendor.example")
        setUserPrincipalName("guest.user@vendor.example")
        // The guest's role follows the login flag: USER when login is enabled and DEVELOP when it
        // is not.
        setProfileRole(if (AppFeatureFlags.IS_LOGIN_ENABLED) ProfileInfo.ProfileRoleTypeEnum.USER else ProfileInfo.ProfileRoleTypeEnum.DEVELOP)
    }

    /** The profile, for the callers that read it as getProfileInfo(). */
    fun getProfileInfo(): ProfileInfo = profileInfo

    /**
     * Gson builds a new ProfileInfo from the JSON text, and that object replaces the previous
     * profile rather than being merged into it.
     */
    fun setProfileInfo(json: JSONObject) {
        profileInfo = Gson().fromJson(json.toString(), ProfileInfo::class.java)
    }

    fun setProfileInfo(token: String) {
        // Builds an anonymous ProfileInfo subclass whose init reads mail, given name and surname
        // from the token's claims. On a JSON or parse error, the new object is still assigned,
        // without those three fields set here.
        profileInfo = object : ProfileInfo() {
            init {
                try {
                    val parsedJWT = JWTParser.parse(token)
                    setMail(parsedJWT.jwtClaimsSet.getClaim("unique_name").toString())
                    setGivenName(parsedJWT.jwtClaimsSet.getClaim("given_name").toString())
                    setSurname(parsedJWT.jwtClaimsSet.getClaim("family_name").toString())
                } catch (ex: JSONException) {
                } catch (ex: ParseException) {
                }
            }
        }
    }
}
