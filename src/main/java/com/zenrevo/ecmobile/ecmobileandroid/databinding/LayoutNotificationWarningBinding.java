/*
 * Exposes the image, the text and the ConstraintLayout container of the
 * layout_notification_warning layout as typed fields. Each inflate call creates the tree from the
 * layout resource and forwards it to bind. bind fails fast with an exception naming the first
 * absent view rather than returning a partial object.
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

public final class LayoutNotificationWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final ConstraintLayout notificationWarning;

  private LayoutNotificationWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView, @NonNull TextView notificationTextView,
      @NonNull ConstraintLayout notificationWarning) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationTextView = notificationTextView;
    this.notificationWarning = notificationWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; with true as the third argument the inflater would
    // return parent instead of this layout's root.
    View root = inflater.inflate(R.layout.layout_notification_warning, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null on that path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.notificationImageView;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      // The text view is checked before the container here, so if both are missing, the text
      // view's id is the one reported.
      TextView notificationTextView = rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.notificationWarning;
      ConstraintLayout notificationWarning = rootView.findViewById(id);
      if (notificationWarning == null) {
        break missingId;
      }

      return new LayoutNotificationWarningBinding((ConstraintLayout) rootView, notificationImageView,
          notificationTextView, notificationWarning);
    }
    // The NullPointerException replaces a null result, so callers never receive a binding with an
    // unset field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
