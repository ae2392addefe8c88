/*
 * Wraps the range accordion item layout, R.layout.layout_accordion_item_range, and gives callers
 * final fields for its ten child views, among them rangeValueEditText and rangeValueTextView. The
 * inflate overloads load the layout and hand it to bind. bind looks the views up in a fixed order
 * and throws as soon as one is absent, so a partly filled binding never exists. getRoot hands back
 * the LinearLayout root for adding to a view hierarchy.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

public final class LayoutAccordionItemRangeBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which satisfies ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpansionHeader collapsedLayout;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final ImageView headerIndicator;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ConstraintLayout rangeLayout;

  @NonNull
  public final EditText rangeValueEditText;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueTextView;

  private LayoutAccordionItemRangeBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull ExpansionLayout expansionLayout,
      @NonNull ImageView headerIndicator, @NonNull ImageView iconImageView,
      @NonNull ConstraintLayout rangeLayout, @NonNull EditText rangeValueEditText,
      @NonNull TextView rangeValueTextView, @NonNull TextView titleTextView,
      @NonNull TextView unitTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.rangeLayout = rangeLayout;
    this.rangeValueEditText = rangeValueEditText;
    this.rangeValueTextView = rangeValueTextView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccordionItemRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. If true were passed, the inflater would return parent
    // instead of the new root, and bind would then search the parent's tree.
    View root = inflater.inflate(R.layout.layout_accordion_item_range, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemRangeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for failures: every check that finds null breaks here
    // with id still set to the id it looked for. Example: a layout lacking rangeLayout passes the
    // first four checks, sets id to R.id.rangeLayout and breaks, and the error names rangeLayout.
    missingId: {
      id = R.id.collapsedLayout;
      ExpansionHeader collapsedLayout = rootView.findViewById(id);
      if (collapsedLayout == null) {
        break missingId;
      }

      id = R.id.expansionLayout;
      ExpansionLayout expansionLayout = rootView.findViewById(id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.headerIndicator;
      ImageView headerIndicator = rootView.findViewById(id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.rangeLayout;
      ConstraintLayout rangeLayout = rootView.findViewById(id);
      if (rangeLayout == null) {
        break missingId;
      }

      id = R.id.rangeValueEditText;
      // Typed as plain EditText. A view with this id that is not an EditText fails with
      // ClassCastException at this assignment rather than reaching the null check.
      EditText rangeValueEditText = rootView.findViewById(id);
      if (rangeValueEditText == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = rootView.findViewById(id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = rootView.findViewById(id);
      if (unitTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // Every view is known to be present here; only the cast of rootView to LinearLayout can
      // still fail.
      return new LayoutAccordionItemRangeBinding((LinearLayout) rootView, collapsedLayout,
          expansionLayout, headerIndicator, iconImageView, rangeLayout, rangeValueEditText,
          rangeValueTextView, titleTextView, unitTextView, valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises NullPointerException, with the resource name from getResourceName
    // appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
