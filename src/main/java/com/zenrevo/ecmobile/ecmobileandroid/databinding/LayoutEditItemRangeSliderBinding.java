/*
 * Binds the range slider layout's nine child views into final fields on a LinearLayout root: a
 * SeekBar, minus and plus ImageButtons, value, min and max labels, and two containers. inflate
 * builds the view tree and hands it to bind. bind looks each id up in a fixed order and returns a
 * binding only when all nine are found; otherwise it throws and nothing is built. getRoot gives
 * the top view, which the caller places in a hierarchy when it is not attached during inflation.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutEditItemRangeSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView maxValueTextView;

  @NonNull
  public final TextView minValueTextView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final SeekBar rangeStepBar;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final ConstraintLayout thresholdLayout;

  @NonNull
  public final TextView valueLabelTextView;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind only calls it
   * once every argument is non-null.
   */
  private LayoutEditItemRangeSliderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout6, @NonNull TextView maxValueTextView,
      @NonNull TextView minValueTextView, @NonNull ImageButton minusButton,
      @NonNull ImageButton plusButton, @NonNull SeekBar rangeStepBar,
      @NonNull TextView rangeValueTextView, @NonNull ConstraintLayout thresholdLayout,
      @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.linearLayout6 = linearLayout6;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.rangeStepBar = rangeStepBar;
    this.rangeValueTextView = rangeValueTextView;
    this.thresholdLayout = thresholdLayout;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditItemRangeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root stays detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditItemRangeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent, and addView then attaches it only when asked. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_edit_item_range_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditItemRangeSliderBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run top to bottom and stop at the first null, so the reported id is the first
    // missing one in this order. If both plusButton and rangeStepBar were absent, the break would
    // leave id equal to R.id.plusButton.
    missingId: {
      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.maxValueTextView;
      TextView maxValueTextView = (TextView) rootView.findViewById(id);
      if (maxValueTextView == null) {
        break missingId;
      }

      id = R.id.minValueTextView;
      TextView minValueTextView = (TextView) rootView.findViewById(id);
      if (minValueTextView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageButton minusButton = (ImageButton) rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = (ImageButton) rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.rangeStepBar;
      // The cast throws ClassCastException if a view with this id exists but is not a SeekBar; the
      // null check only covers a missing view.
      SeekBar rangeStepBar = (SeekBar) rootView.findViewById(id);
      if (rangeStepBar == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = (TextView) rootView.findViewById(id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.thresholdLayout;
      ConstraintLayout thresholdLayout = (ConstraintLayout) rootView.findViewById(id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = (TextView) rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      return new LayoutEditItemRangeSliderBinding((LinearLayout) rootView, linearLayout6,
          maxValueTextView, minValueTextView, minusButton, plusButton, rangeStepBar,
          rangeValueTextView, thresholdLayout, valueLabelTextView);
    }
    // getResourceName turns the int id back into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
