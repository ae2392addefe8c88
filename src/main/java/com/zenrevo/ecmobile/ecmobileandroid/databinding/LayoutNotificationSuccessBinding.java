/*
 * Gives typed access to the three required views of the layout_notification_success layout: an
 * image, a text view and a ConstraintLayout container. Inflation and lookup are split so that bind
 * can also wrap a view inflated elsewhere. inflate always ends in bind, so both paths share the
 * same missing-view check.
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

public final class LayoutNotificationSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final ConstraintLayout notificationSuccess;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView, @NonNull ConstraintLayout notificationSuccess,
      @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationSuccess = notificationSuccess;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was handed to bind, typed as ConstraintLayout; when inflate was
    // called without attaching, this is the view a caller places in a hierarchy.
    return rootView;
  }

  @NonNull
  public static LayoutNotificationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, because passing true would make
    // the inflater return parent rather than the new layout's root, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.layout_notification_success, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers asking to attach must
      // supply the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notificationImageView;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationSuccess;
      ConstraintLayout notificationSuccess = rootView.findViewById(id);
      if (notificationSuccess == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      // This point is reached only when all three lookups succeed; the cast throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new LayoutNotificationSuccessBinding((ConstraintLayout) rootView, notificationImageView,
          notificationSuccess, notificationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
