/*
 * Binds the info notification layout: an ImageView, a ConstraintLayout with the id
 * notificationInfo, and a TextView under a ConstraintLayout root, stored in final fields. inflate
 * builds the tree and passes it to bind. bind checks the three ids in order and returns a binding
 * only when every view exists; otherwise it throws a NullPointerException naming the missing one.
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

public final class LayoutNotificationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  /**
   * Because findViewById tests the view it is called on first, this field may refer to the root
   * itself when the root has this id.
   */
  @NonNull
  public final ConstraintLayout notificationInfo;

  @NonNull
  public final TextView notificationTextView;

  private LayoutNotificationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView, @NonNull ConstraintLayout notificationInfo,
      @NonNull TextView notificationTextView) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationInfo = notificationInfo;
    this.notificationTextView = notificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it without being attached;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_notification_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationInfoBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Unlike the error layouts, the image view is checked first here, so it is the one reported
    // when several views are missing.
    missingId: {
      id = R.id.notificationImageView;
      ImageView notificationImageView = (ImageView) rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationInfo;
      ConstraintLayout notificationInfo = (ConstraintLayout) rootView.findViewById(id);
      if (notificationInfo == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = (TextView) rootView.findViewById(id);
      if (notificationTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of any other type throws
      // ClassCastException.
      return new LayoutNotificationInfoBinding((ConstraintLayout) rootView, notificationImageView,
          notificationInfo, notificationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
