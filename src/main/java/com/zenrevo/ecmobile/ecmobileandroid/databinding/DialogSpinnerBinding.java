/*
 * Binds the dialog_spinner layout: a LinearLayout root with a label text view and a Spinner. The
 * inflate overloads produce the root view and bind looks up both children by id, then builds the
 * binding through its private constructor. The root type is checked only after both lookups
 * succeed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class DialogSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final Spinner valueSpinner;

  private DialogSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView labelTextView,
      @NonNull Spinner valueSpinner) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.valueSpinner = valueSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is left for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but never attaching through the inflater keeps the return value as the
    // LinearLayout root that bind casts. Adding by hand requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.valueSpinner;
      // The view found with valueSpinner must be a Spinner or subclass; another class with that id
      // fails with ClassCastException on assignment, not with the missing-view error.
      Spinner valueSpinner = rootView.findViewById(id);
      if (valueSpinner == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new DialogSpinnerBinding((LinearLayout) rootView, labelTextView, valueSpinner);
    }
    // When both children are missing, labelTextView is named because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
