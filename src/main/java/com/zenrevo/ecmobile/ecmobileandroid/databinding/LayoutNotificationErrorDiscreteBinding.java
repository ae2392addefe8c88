/*
 * Binds the discrete error notification layout: a ConstraintLayout root, a ConstraintLayout with
 * the id notificationErrorDiscrete, an ImageView and a TextView, kept in final fields. Both
 * inflate overloads pass their tree to bind. bind resolves the three ids in a fixed order and
 * returns a binding only when none is missing; otherwise it throws a NullPointerException naming
 * the first absent id.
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

public final class LayoutNotificationErrorDiscreteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById also matches the view it is called on, so this can be the same object as rootView
   * when the root has this id.
   */
  @NonNull
  public final ConstraintLayout notificationErrorDiscrete;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationErrorDiscreteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationErrorDiscrete,
      @NonNull ImageView notificationImageView, @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationErrorDiscrete = notificationErrorDiscrete;
    this.notificationImageView = notificationImageView;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationErrorDiscreteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches the returned root and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationErrorDiscreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only helps build the root's layout params; attaching
    // happens below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.layout_notification_error_discrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationErrorDiscreteBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Example: if only notificationTextView is missing, the first two lookups succeed and the
    // break leaves id equal to R.id.notificationTextView.
    missingId: {
      id = R.id.notificationErrorDiscrete;
      ConstraintLayout notificationErrorDiscrete = (ConstraintLayout) rootView.findViewById(id);
      if (notificationErrorDiscrete == null) {
        break missingId;
      }

      id = R.id.notificationImageView;
      ImageView notificationImageView = (ImageView) rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = (TextView) rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new LayoutNotificationErrorDiscreteBinding((ConstraintLayout) rootView,
          notificationErrorDiscrete, notificationImageView, notificationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
