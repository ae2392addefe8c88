/*
 * Binds the error notification layout: a ConstraintLayout root, a ConstraintLayout found by the id
 * notificationError, an ImageView and a TextView, all held in final fields. inflate creates the
 * tree and hands it to bind. bind looks up the three ids in order and builds the binding only when
 * all are found, throwing otherwise.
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

public final class LayoutNotificationErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById checks the view it is called on before its children, so this field may be the
   * root itself if the root carries this id.
   */
  @NonNull
  public final ConstraintLayout notificationError;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationError, @NonNull ImageView notificationImageView,
      @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationError = notificationError;
    this.notificationImageView = notificationImageView;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only feeds layout params here; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_notification_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationErrorBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // notificationError is checked first, so if several views are missing the message names
    // R.id.notificationError.
    missingId: {
      id = R.id.notificationError;
      ConstraintLayout notificationError = (ConstraintLayout) rootView.findViewById(id);
      if (notificationError == null) {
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

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException.
      return new LayoutNotificationErrorBinding((ConstraintLayout) rootView, notificationError,
          notificationImageView, notificationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
