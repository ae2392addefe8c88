/*
 * Gives typed access to the inputEditText and valueLabelTextView of
 * R.layout.layout_edit_item_input, whose root must be a LinearLayout. The inflate overloads
 * inflate without attaching, optionally add the root to the parent, and pass it to bind. bind
 * fails with NullPointerException naming the first absent view.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutEditItemInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final TextView valueLabelTextView;

  private LayoutEditItemInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText inputEditText, @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditItemInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditItemInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the new root as the return value; parent is still used for layout
    // parameters when given.
    View root = inflater.inflate(R.layout.layout_edit_item_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditItemInputBinding bind(@NonNull View rootView) {
    int id;
    // inputEditText is checked before valueLabelTextView, so if both are missing the error names
    // inputEditText.
    missingId: {
      id = R.id.inputEditText;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      return new LayoutEditItemInputBinding((LinearLayout) rootView, inputEditText,
          valueLabelTextView);
    }
    // Only a break reaches here; getResourceName turns id into the resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
