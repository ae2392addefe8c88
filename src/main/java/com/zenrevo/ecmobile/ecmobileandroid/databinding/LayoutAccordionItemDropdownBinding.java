/*
 * Binds one accordion row of layout_accordion_item_dropdown: an ExpansionHeader and
 * ExpansionLayout from the expansion panel library, a header indicator and icon image, four text
 * views and an AppCompatSpinner, all under a LinearLayout root. The inflate overloads produce the
 * row and hand it to bind. bind resolves the ten children in declaration order and returns a
 * holder with every field non-null, or throws naming the first ID not found. Each call to inflate
 * creates a fresh view tree and holder, so repeated rows do not share views.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

public final class LayoutAccordionItemDropdownBinding implements ViewBinding {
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
  public final TextView valueTextView;

  @NonNull
  public final AppCompatSpinner valuesSpinner;

  private LayoutAccordionItemDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull LinearLayout dropdownLayout,
      @NonNull ExpansionLayout expansionLayout, @NonNull ImageView headerIndicator,
      @NonNull ImageView iconImageView, @NonNull TextView titleTextView,
      @NonNull TextView unitTextView, @NonNull TextView valueLabelTextView,
      @NonNull TextView valueTextView, @NonNull AppCompatSpinner valuesSpinner) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.dropdownLayout = dropdownLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueLabelTextView = valueLabelTextView;
    this.valueTextView = valueTextView;
    this.valuesSpinner = valuesSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccordionItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are not applied, and the caller must set
    // layout parameters when adding the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout parameters but defers adding;
    // attachToParent true then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_accordion_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemDropdownBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out reports the exact missing view; for
    // example, if headerIndicator is absent, id holds headerIndicator's ID and the five lookups
    // after it never run.
    missingId: {
      id = R.id.collapsedLayout;
      // findViewById checks the root and all its descendants and returns the first match, so a
      // duplicated ID in the layout yields whichever view comes first in the tree.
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

      id = R.id.valueTextView;
      TextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      id = R.id.valuesSpinner;
      AppCompatSpinner valuesSpinner = rootView.findViewById(id);
      if (valuesSpinner == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after all ten children were found.
      return new LayoutAccordionItemDropdownBinding((LinearLayout) rootView, collapsedLayout,
          dropdownLayout, expansionLayout, headerIndicator, iconImageView, titleTextView,
          unitTextView, valueLabelTextView, valueTextView, valuesSpinner);
    }
    // getResourceName maps the integer ID back to its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
