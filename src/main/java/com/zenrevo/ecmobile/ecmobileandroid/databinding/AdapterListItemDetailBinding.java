/*
 * Binds the adapter_list_item_detail layout, a ConstraintLayout root with two ImageViews and two
 * TextViews, to public final fields. Callers either inflate the layout through one of the inflate
 * overloads or hand an existing view to bind; both paths check all four children before an
 * instance is built.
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

public final class AdapterListItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView previewTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so that bind, after its null checks, is the only way to get an instance.
   */
  private AdapterListItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImageView, @NonNull ImageView imageView11,
      @NonNull TextView previewTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.imageView11 = imageView11;
    this.previewTextView = previewTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterListItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterListItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching; attachToParent true needs a non-null parent, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.adapter_list_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListItemDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // Lookups run in field order: iconImageView, imageView11, previewTextView, titleTextView.
    // findViewById also matches the root itself, and the first null ends the block with id still
    // set to that view's id.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.previewTextView;
      TextView previewTextView = (TextView) rootView.findViewById(id);
      if (previewTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new AdapterListItemDetailBinding((ConstraintLayout) rootView, iconImageView,
          imageView11, previewTextView, titleTextView);
    }
    // Reported as a NullPointerException whose message carries the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
