/*
 * Wraps the layout_notification_info_discrete layout so callers get its image view, text view and
 * inner ConstraintLayout as typed final fields instead of searching for them. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child and
 * calls the private constructor only once all are found, and code that already holds an inflated
 * root can call bind itself.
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

public final class LayoutNotificationInfoDiscreteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final ConstraintLayout notificationInfoDiscrete;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationInfoDiscreteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView,
      @NonNull ConstraintLayout notificationInfoDiscrete, @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationInfoDiscrete = notificationInfoDiscrete;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationInfoDiscreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationInfoDiscreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params that suit that
    // parent without adding the view; the add happens below, and only when asked.
    View root = inflater.inflate(R.layout.layout_notification_info_discrete, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that case needs a non-null parent because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationInfoDiscreteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notificationImageView;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationInfoDiscrete;
      ConstraintLayout notificationInfoDiscrete = rootView.findViewById(id);
      if (notificationInfoDiscrete == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      return new LayoutNotificationInfoDiscreteBinding((ConstraintLayout) rootView,
          notificationImageView, notificationInfoDiscrete, notificationTextView);
    }
    // Example: if the image view is present but the inner container is absent, id still holds
    // R.id.notificationInfoDiscrete, so the message names that entry and the text view is never
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
