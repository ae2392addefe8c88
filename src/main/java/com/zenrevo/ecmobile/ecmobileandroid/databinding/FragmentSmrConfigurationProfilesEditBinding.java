/*
 * Holds typed references to the fragment_smr_configuration_profiles_edit layout: a
 * ConstraintLayout root with a buttons LinearLayout, cancel and confirm Buttons, and a
 * RecyclerView for profiles. Either inflate overload inflates the layout and delegates to bind.
 * bind checks the four children in a fixed order and throws on the first one missing. So every
 * instance it returns has all four public fields non-null, and getRoot returns the exact view that
 * was bound.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrConfigurationProfilesEditBinding implements ViewBinding {
  /**
   * Root of the bound layout. The ConstraintLayout type means bind's cast fails with
   * ClassCastException on any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView profilesRecyclerView;

  /**
   * Private, so the only way to build an instance is through bind, after its null checks.
   */
  private FragmentSmrConfigurationProfilesEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull RecyclerView profilesRecyclerView) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.profilesRecyclerView = profilesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationProfilesEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationProfilesEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself and uses parent only for
    // LayoutParams. The addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_profiles_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationProfilesEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: buttonsLayout, then cancelButton,
      // confirmButton and profilesRecyclerView. A layout missing both buttons reports
      // cancelButton.
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.profilesRecyclerView;
      RecyclerView profilesRecyclerView = rootView.findViewById(id);
      if (profilesRecyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups are non-null. The arguments are positional and must
      // follow the constructor's parameter order.
      return new FragmentSmrConfigurationProfilesEditBinding((ConstraintLayout) rootView,
          buttonsLayout, cancelButton, confirmButton, profilesRecyclerView);
    }
    // id still holds the lookup that failed, and getResourceName expands it to package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
