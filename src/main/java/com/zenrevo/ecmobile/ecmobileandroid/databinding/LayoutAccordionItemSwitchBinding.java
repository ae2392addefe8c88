/*
 * Binds the switch accordion item layout, R.layout.layout_accordion_item_switch, to typed fields
 * for ten child views, including the SwitchMaterial valueSwitch and the dropdownLayout container.
 * Inflation goes through inflate, which always ends in bind. bind resolves each id against the
 * root's tree and either returns a full instance or throws, so each field is set once, is never
 * null and cannot be reassigned. Lookups happen only at bind time, so later reads of the fields do
 * no searching.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class LayoutAccordionItemSwitchBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpansionHeader collapsedLayout;

  @NonNull
  public final LinearLayout dropdownLayout;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final ImageView headerIndicator;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final SwitchMaterial valueSwitch;

  @NonNull
  public final TextView valueTextView;

  private LayoutAccordionItemSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull LinearLayout dropdownLayout,
      @NonNull ExpansionLayout expansionLayout, @NonNull ImageView headerIndicator,
      @NonNull ImageView iconImageView, @NonNull TextView titleTextView,
      @NonNull TextView unitTextView, @NonNull TextView valueLabelTextView,
      @NonNull SwitchMaterial valueSwitch, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.dropdownLayout = dropdownLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueLabelTextView = valueLabelTextView;
    this.valueSwitch = valueSwitch;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccordionItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, which also skips the parent.addView
    // call in the other overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned value as the new root. When the caller asks
    // to attach, addView below does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_accordion_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order and stop at the first null, so id holds the failing id when
    // control leaves the block. If dropdownLayout alone is missing, the checks stop at the second
    // one and the error reports dropdownLayout.
    missingId: {
      id = R.id.collapsedLayout;
      ExpansionHeader collapsedLayout = rootView.findViewById(id);
      if (collapsedLayout == null) {
        break missingId;
      }

      id = R.id.dropdownLayout;
      LinearLayout dropdownLayout = rootView.findViewById(id);
      if (dropdownLayout == null) {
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

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.valueSwitch;
      // findViewById returns the first view in the tree with this id. If that view is not a
      // SwitchMaterial, the assignment throws ClassCastException instead of reaching the null
      // check.
      SwitchMaterial valueSwitch = rootView.findViewById(id);
      if (valueSwitch == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // Built only after all ten lookups succeed; the constructor just stores the references.
      return new LayoutAccordionItemSwitchBinding((LinearLayout) rootView, collapsedLayout,
          dropdownLayout, expansionLayout, headerIndicator, iconImageView, titleTextView,
          unitTextView, valueLabelTextView, valueSwitch, valueTextView);
    }
    // Reached only by a break, so id is the id of a missing view and getResourceName can name it
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
