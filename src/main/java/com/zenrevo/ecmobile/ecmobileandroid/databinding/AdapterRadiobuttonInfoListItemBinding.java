/*
 * Binds the adapter_radiobutton_info_list_item layout, a ConstraintLayout root with an ImageButton
 * and a RadioButton. bind checks both children by id, imageButton first, and only then calls the
 * private constructor; the inflate overloads inflate the layout and pass the root to bind.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class AdapterRadiobuttonInfoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RadioButton radioButton;

  private AdapterRadiobuttonInfoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRadiobuttonInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRadiobuttonInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.adapter_radiobutton_info_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRadiobuttonInfoListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // If imageButton is missing the block ends at once, so a missing radioButton is not reported
    // in the same exception.
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = (ImageButton) rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = (RadioButton) rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root for the cast.
      return new AdapterRadiobuttonInfoListItemBinding((ConstraintLayout) rootView, imageButton,
          radioButton);
    }
    // Reports the failed id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
