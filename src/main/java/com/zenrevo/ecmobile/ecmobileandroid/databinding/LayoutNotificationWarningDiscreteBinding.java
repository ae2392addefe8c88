/*
 * Turns the layout_notification_warning_discrete layout into a class whose public final fields
 * hold its image view, text view and inner ConstraintLayout. Inflation goes through inflate, which
 * creates the tree and defers to bind. bind requires all three ids in a fixed order and builds the
 * object only when every one resolves.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutNotificationWarningDiscreteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final ConstraintLayout notificationWarningDiscrete;

  private LayoutNotificationWarningDiscreteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView, @NonNull TextView notificationTextView,
      @NonNull ConstraintLayout notificationWarningDiscrete) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationTextView = notificationTextView;
    this.notificationWarningDiscrete = notificationWarningDiscrete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationWarningDiscreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view with no parent layout params; the caller is left to place getRoot
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationWarningDiscreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving parent keeps root as the inflated layout's top view,
    // which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.layout_notification_warning_discrete, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationWarningDiscreteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notificationImageView;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      // The container is looked up last, so it is reported only when the image view and text view
      // were both found.
      id = R.id.notificationWarningDiscrete;
      ConstraintLayout notificationWarningDiscrete = rootView.findViewById(id);
      if (notificationWarningDiscrete == null) {
        break missingId;
      }

      // The view passed to bind must itself be a ConstraintLayout; another root type throws
      // ClassCastException here, after all lookups have passed.
      return new LayoutNotificationWarningDiscreteBinding((ConstraintLayout) rootView,
          notificationImageView, notificationTextView, notificationWarningDiscrete);
    }
    // Example: with no view carrying R.id.notificationImageView, the block is left at the first
    // check, and the message names that id even if the other two are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
