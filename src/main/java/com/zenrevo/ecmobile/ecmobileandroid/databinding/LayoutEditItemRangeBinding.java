/*
 * Binds the range-editing layout's views (one EditText and two TextViews under a LinearLayout
 * root) into final fields, so callers use them without doing their own lookups. Both inflate
 * overloads pass the new tree to bind. bind checks that every required view is present before the
 * private constructor runs, so a returned instance never holds a null field.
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

public final class LayoutEditItemRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rangeValueEditText;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final TextView valueLabelTextView;

  private LayoutEditItemRangeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText rangeValueEditText, @NonNull TextView rangeValueTextView,
      @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.rangeValueEditText = rangeValueEditText;
    this.rangeValueTextView = rangeValueTextView;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditItemRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached, with no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditItemRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from it, while the add happens only on request below; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_edit_item_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditItemRangeBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // A break leaves id holding the view that failed; for example, a missing rangeValueTextView
    // exits with id equal to R.id.rangeValueTextView, and valueLabelTextView is never looked up.
    missingId: {
      id = R.id.rangeValueEditText;
      EditText rangeValueEditText = (EditText) rootView.findViewById(id);
      if (rangeValueEditText == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = (TextView) rootView.findViewById(id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = (TextView) rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException rather than the missing-view error.
      return new LayoutEditItemRangeBinding((LinearLayout) rootView, rangeValueEditText,
          rangeValueTextView, valueLabelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
