/*
 * Wraps R.layout.layout_edit_item_dropdown, exposing its valueLabelTextView and its
 * AppCompatSpinner valuesSpinner as final fields next to the LinearLayout root. Each inflate
 * overload ends in bind, the one place that looks up both views and builds the binding.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutEditItemDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final AppCompatSpinner valuesSpinner;

  private LayoutEditItemDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView valueLabelTextView, @NonNull AppCompatSpinner valuesSpinner) {
    this.rootView = rootView;
    this.valueLabelTextView = valueLabelTextView;
    this.valuesSpinner = valuesSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one and is not attached; the caller
    // adds getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_item_dropdown, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditItemDropdownBinding bind(@NonNull View rootView) {
    int id;
    // The label is looked up first, then the spinner. The first null breaks out with id still
    // naming that view, and the message after the block uses it.
    missingId: {
      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.valuesSpinner;
      // A view under this id that is not an AppCompatSpinner throws ClassCastException here.
      AppCompatSpinner valuesSpinner = rootView.findViewById(id);
      if (valuesSpinner == null) {
        break missingId;
      }

      return new LayoutEditItemDropdownBinding((LinearLayout) rootView, valueLabelTextView,
          valuesSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
