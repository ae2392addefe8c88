/*
 * Gives typed access to the views of the adapter_info_item_detail layout: three ImageViews and two
 * TextViews under a ConstraintLayout root. inflate turns the layout into a view tree and passes it
 * to bind, which finds the five children by id in a fixed order and builds the binding only when
 * all are present.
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

public final class AdapterInfoItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView valueImageView;

  @NonNull
  public final TextView valueTextView;

  private AdapterInfoItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView, @NonNull ImageView valueImageView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.valueImageView = valueImageView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterInfoItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the layout file are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterInfoItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens through addView instead, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_info_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterInfoItemDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // Each step stores its id before the lookup so that a break leaves id on the view that failed;
    // with arrowImageView present and iconImageView missing, the exception names iconImageView and
    // the last three lookups are skipped.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = (ImageView) rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueImageView;
      ImageView valueImageView = (ImageView) rootView.findViewById(id);
      if (valueImageView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; a root that is not a ConstraintLayout
      // makes the cast throw ClassCastException.
      return new AdapterInfoItemDetailBinding((ConstraintLayout) rootView, arrowImageView,
          iconImageView, titleTextView, valueImageView, valueTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
