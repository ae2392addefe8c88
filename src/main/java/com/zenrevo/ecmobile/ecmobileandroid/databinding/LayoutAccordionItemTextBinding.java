/*
 * Gives typed access to the views of the text accordion item layout,
 * R.layout.layout_accordion_item_text: the shared header and expansion views plus simpleTextLayout
 * and simpleTextTextView. A caller inflates through either inflate overload or binds an existing
 * tree with bind. Both routes run the same ordered lookup of ten ids and yield an instance only
 * when all of them are found. getRoot returns the LinearLayout root, which is the view to place in
 * a hierarchy when nothing has attached it.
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

public final class LayoutAccordionItemTextBinding implements ViewBinding {
  /**
   * Set only in the constructor from the view bind received, and reached from outside only through
   * getRoot.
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
  public final LinearLayout simpleTextLayout;

  @NonNull
  public final TextView simpleTextTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final TextView valueTextView;

  private LayoutAccordionItemTextBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull ExpansionLayout expansionLayout,
      @NonNull ImageView headerIndicator, @NonNull ImageView iconImageView,
      @NonNull LinearLayout simpleTextLayout, @NonNull TextView simpleTextTextView,
      @NonNull TextView titleTextView, @NonNull TextView unitTextView,
      @NonNull TextView valueLabelTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.simpleTextLayout = simpleTextLayout;
    this.simpleTextTextView = simpleTextTextView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueLabelTextView = valueLabelTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccordionItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root rather than the parent, and bind searches
    // the right tree.
    View root = inflater.inflate(R.layout.layout_accordion_item_text, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemTextBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so after a break it names the view that was missing.
    // If several are missing, the earliest in this order is reported; for example,
    // simpleTextLayout is reported before valueTextView.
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

      id = R.id.simpleTextLayout;
      LinearLayout simpleTextLayout = rootView.findViewById(id);
      if (simpleTextLayout == null) {
        break missingId;
      }

      id = R.id.simpleTextTextView;
      // A view found under this id must be a TextView or the assignment throws ClassCastException.
      // null only means the id is absent from the tree.
      TextView simpleTextTextView = rootView.findViewById(id);
      if (simpleTextTextView == null) {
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

      // The cast of rootView to LinearLayout is the last check, made after all children are found.
      return new LayoutAccordionItemTextBinding((LinearLayout) rootView, collapsedLayout,
          expansionLayout, headerIndicator, iconImageView, simpleTextLayout, simpleTextTextView,
          titleTextView, unitTextView, valueLabelTextView, valueTextView);
    }
    // getResourceName supplies the readable resource name of the failing id for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
