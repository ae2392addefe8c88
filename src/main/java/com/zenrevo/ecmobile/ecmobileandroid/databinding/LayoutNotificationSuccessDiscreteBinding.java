/*
 * Binds the layout_notification_success_discrete layout to a class with an image view, a text view
 * and an inner ConstraintLayout as public final fields. Callers either inflate the layout through
 * one of the two inflate methods or hand an existing root to bind. In both cases bind resolves
 * every id first, so a returned object never carries a null view.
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

public final class LayoutNotificationSuccessDiscreteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final ConstraintLayout notificationSuccessDiscrete;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationSuccessDiscreteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView,
      @NonNull ConstraintLayout notificationSuccessDiscrete,
      @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationSuccessDiscrete = notificationSuccessDiscrete;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationSuccessDiscreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers that add the view themselves: no parent is used for layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationSuccessDiscreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step; attaching is left to the branch below
    // so that root stays the layout's own top view.
    View root = inflater.inflate(R.layout.layout_notification_success_discrete, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationSuccessDiscreteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notificationImageView;
      // findViewById searches rootView and all of its descendants, so each required view may sit
      // at any depth of the layout.
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationSuccessDiscrete;
      ConstraintLayout notificationSuccessDiscrete = rootView.findViewById(id);
      if (notificationSuccessDiscrete == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      return new LayoutNotificationSuccessDiscreteBinding((ConstraintLayout) rootView,
          notificationImageView, notificationSuccessDiscrete, notificationTextView);
    }
    // Example: if only notificationTextView is missing, the first two lookups pass and id is left
    // as R.id.notificationTextView; getResourceName turns it into a package:type/entry name that
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
