/*
 * Binds the fragment_profile layout: a LinearLayout root with seventeen named views, twelve of
 * them TextViews plus a CardView, a ConstraintLayout, an ImageView, a nested LinearLayout and a
 * ProgressBar, each in a final field. inflate builds the tree from the layout and passes it to
 * bind. bind resolves the seventeen ids in alphabetical field order and throws on the first one
 * missing, so an instance always carries every view. Fields are written only in the private
 * constructor and never reassigned.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessPhonesTextView;

  /**
   * Container views are required too: if the layout drops the cardView or constraintLayout3 id,
   * bind throws even though no text view is affected.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView jobTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView managerTextView;

  @NonNull
  public final TextView mobilePhoneTextView;

  @NonNull
  public final TextView myAbbTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView newRoleTextView;

  @NonNull
  public final TextView profileAcronymTextView;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final TextView profileRoleDescriptionTextView;

  @NonNull
  public final LinearLayout profileRoleItem;

  @NonNull
  public final TextView profileRoleTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Twelve parameters are TextViews, so their order here must match the call at the end of bind
   * exactly; swapping two, such as emailTextView and jobTextView, still compiles but binds each
   * field to the other's view.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessPhonesTextView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull TextView emailTextView,
      @NonNull TextView jobTextView, @NonNull TextView locationTextView,
      @NonNull TextView managerTextView, @NonNull TextView mobilePhoneTextView,
      @NonNull TextView myAbbTextView, @NonNull TextView nameTextView,
      @NonNull TextView newRoleTextView, @NonNull TextView profileAcronymTextView,
      @NonNull ImageView profileImageView, @NonNull TextView profileRoleDescriptionTextView,
      @NonNull LinearLayout profileRoleItem, @NonNull TextView profileRoleTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.businessPhonesTextView = businessPhonesTextView;
    this.cardView = cardView;
    this.constraintLayout3 = constraintLayout3;
    this.emailTextView = emailTextView;
    this.jobTextView = jobTextView;
    this.locationTextView = locationTextView;
    this.managerTextView = managerTextView;
    this.mobilePhoneTextView = mobilePhoneTextView;
    this.myAbbTextView = myAbbTextView;
    this.nameTextView = nameTextView;
    this.newRoleTextView = newRoleTextView;
    this.profileAcronymTextView = profileAcronymTextView;
    this.profileImageView = profileImageView;
    this.profileRoleDescriptionTextView = profileRoleDescriptionTextView;
    this.profileRoleItem = profileRoleItem;
    this.profileRoleTextView = profileRoleTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container from which to derive layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; attaching is left to the next step
    // so that bind receives the profile root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // With seventeen lookups, a view missing late in the list is reached only after all the
    // earlier searches; for example, a missing progressBar is reported only after sixteen
    // successful findViewById calls.
    missingId: {
      id = R.id.businessPhonesTextView;
      TextView businessPhonesTextView = (TextView) rootView.findViewById(id);
      if (businessPhonesTextView == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = (TextView) rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.jobTextView;
      TextView jobTextView = (TextView) rootView.findViewById(id);
      if (jobTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = (TextView) rootView.findViewById(id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.managerTextView;
      TextView managerTextView = (TextView) rootView.findViewById(id);
      if (managerTextView == null) {
        break missingId;
      }

      id = R.id.mobilePhoneTextView;
      TextView mobilePhoneTextView = (TextView) rootView.findViewById(id);
      if (mobilePhoneTextView == null) {
        break missingId;
      }

      id = R.id.myAbbTextView;
      TextView myAbbTextView = (TextView) rootView.findViewById(id);
      if (myAbbTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.newRoleTextView;
      TextView newRoleTextView = (TextView) rootView.findViewById(id);
      if (newRoleTextView == null) {
        break missingId;
      }

      id = R.id.profileAcronymTextView;
      TextView profileAcronymTextView = (TextView) rootView.findViewById(id);
      if (profileAcronymTextView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = (ImageView) rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileRoleDescriptionTextView;
      TextView profileRoleDescriptionTextView = (TextView) rootView.findViewById(id);
      if (profileRoleDescriptionTextView == null) {
        break missingId;
      }

      // profileRoleItem is cast to LinearLayout, so a view with this id but of another type fails
      // here with a ClassCastException rather than reaching the missing-view report.
      id = R.id.profileRoleItem;
      LinearLayout profileRoleItem = (LinearLayout) rootView.findViewById(id);
      if (profileRoleItem == null) {
        break missingId;
      }

      id = R.id.profileRoleTextView;
      TextView profileRoleTextView = (TextView) rootView.findViewById(id);
      if (profileRoleTextView == null) {
        break missingId;
      }

      // progressBar is the last lookup, so once it is found every argument for the constructor is
      // known.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast requires the profile layout's top view to be a LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, businessPhonesTextView, cardView,
          constraintLayout3, emailTextView, jobTextView, locationTextView, managerTextView,
          mobilePhoneTextView, myAbbTextView, nameTextView, newRoleTextView, profileAcronymTextView,
          profileImageView, profileRoleDescriptionTextView, profileRoleItem, profileRoleTextView,
          progressBar);
    }
    // For example, if newRoleTextView is absent, the ten lookups before it succeed, id holds
    // R.id.newRoleTextView, and its resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
