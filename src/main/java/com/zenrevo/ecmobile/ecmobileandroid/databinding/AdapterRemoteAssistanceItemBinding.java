/*
 * Binds the adapter_remote_assistance_item layout, a LinearLayout root with one ImageView and four
 * TextViews, to public final fields. bind looks up the five children in field order and builds the
 * binding only when each is present; a missing one aborts with a NullPointerException naming it.
 * The inflate overloads inflate the layout and forward to bind.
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

public final class AdapterRemoteAssistanceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTimeTextView;

  @NonNull
  public final TextView productTypeTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView timeSlotTextView;

  /**
   * Private: reached only from bind with five checked views.
   */
  private AdapterRemoteAssistanceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView dateTimeTextView,
      @NonNull TextView productTypeTextView, @NonNull TextView statusTextView,
      @NonNull TextView timeSlotTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTimeTextView = dateTimeTextView;
    this.productTypeTextView = productTypeTextView;
    this.statusTextView = statusTextView;
    this.timeSlotTextView = timeSlotTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRemoteAssistanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRemoteAssistanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done with addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.adapter_remote_assistance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRemoteAssistanceItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // Each id is stored before its lookup; if dateTimeTextView is the first missing view, the
    // message names it and productTypeTextView, statusTextView and timeSlotTextView are skipped.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = (ImageView) rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      TextView dateTimeTextView = (TextView) rootView.findViewById(id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.productTypeTextView;
      TextView productTypeTextView = (TextView) rootView.findViewById(id);
      if (productTypeTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.timeSlotTextView;
      TextView timeSlotTextView = (TextView) rootView.findViewById(id);
      if (timeSlotTextView == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new AdapterRemoteAssistanceItemBinding((LinearLayout) rootView, arrowImageView,
          dateTimeTextView, productTypeTextView, statusTextView, timeSlotTextView);
    }
    // getResourceName maps the id from the failed step to its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
