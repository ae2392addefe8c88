/*
 * Binds the warning notification item layout by locating an ImageView and a TextView beneath a
 * LinearLayout root and holding them in final fields. Each inflate overload ends in bind. bind
 * returns a binding only if both views are found; otherwise it throws a NullPointerException
 * naming the id that was missing.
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

public final class LayoutM4mNotificationItemWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTextView;

  private LayoutM4mNotificationItemWarningBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemImageView, @NonNull TextView itemTextView) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutM4mNotificationItemWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutM4mNotificationItemWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params; the add happens below,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_m4m_notification_item_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutM4mNotificationItemWarningBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // The lookup order decides the report: with both views missing, id is still R.id.itemImageView
    // when the block is left.
    missingId: {
      id = R.id.itemImageView;
      ImageView itemImageView = (ImageView) rootView.findViewById(id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.itemTextView;
      TextView itemTextView = (TextView) rootView.findViewById(id);
      if (itemTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutM4mNotificationItemWarningBinding((LinearLayout) rootView, itemImageView,
          itemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
