/*
 * Holds typed references to the two child views of R.layout.layout_alarm_item_normal,
 * noWarningImageView and noWarningTextView, under a LinearLayout root. inflate loads the layout
 * and calls bind, which returns an instance only when both views are found.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutAlarmItemNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noWarningImageView;

  @NonNull
  public final TextView noWarningTextView;

  private LayoutAlarmItemNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noWarningImageView, @NonNull TextView noWarningTextView) {
    this.rootView = rootView;
    this.noWarningImageView = noWarningImageView;
    this.noWarningTextView = noWarningTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here and done by addView when requested, so bind receives the new root.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alarm_item_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmItemNormalBinding bind(@NonNull View rootView) {
    int id;
    // If noWarningImageView is missing, the block exits at the first check with id set to it, and
    // noWarningTextView is never looked up.
    missingId: {
      id = R.id.noWarningImageView;
      ImageView noWarningImageView = rootView.findViewById(id);
      if (noWarningImageView == null) {
        break missingId;
      }

      id = R.id.noWarningTextView;
      TextView noWarningTextView = rootView.findViewById(id);
      if (noWarningTextView == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout can throw ClassCastException even when both views
      // exist.
      return new LayoutAlarmItemNormalBinding((LinearLayout) rootView, noWarningImageView,
          noWarningTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
