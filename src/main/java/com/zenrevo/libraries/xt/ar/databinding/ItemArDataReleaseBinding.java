/*
 * Provides a plain view binding for a list item whose whole layout is one MaterialTextView.
 * inflate creates that view from item_ar_data_release, bind wraps it, and getRoot returns the text
 * view itself.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemArDataReleaseBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ItemArDataReleaseBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArDataReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArDataReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params. The view
    // is added below only when attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ar_data_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArDataReleaseBinding bind(@NonNull View rootView) {
    // The annotation doesn't stop null at runtime, so the check is explicit. The cast below throws
    // ClassCastException if the root isn't a MaterialTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemArDataReleaseBinding((MaterialTextView) rootView);
  }
}
