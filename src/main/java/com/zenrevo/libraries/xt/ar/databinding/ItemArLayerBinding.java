/*
 * Provides a view binding for a list item made of a single MaterialTextView from item_ar_layer.
 * inflate creates the view, bind casts and wraps it, and getRoot hands back that text view.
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

public final class ItemArLayerBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ItemArLayerBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only provides layout params. Attaching happens through
    // addView, which needs a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_ar_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArLayerBinding bind(@NonNull View rootView) {
    // Fails fast, naming the parameter. The cast below throws if the view isn't a
    // MaterialTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemArLayerBinding((MaterialTextView) rootView);
  }
}
