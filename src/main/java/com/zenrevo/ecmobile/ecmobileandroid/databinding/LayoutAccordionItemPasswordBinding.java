/*
 * Holds typed, non-null references to the views of the password accordion item layout, so callers
 * reach them without doing their own lookups. Both inflate overloads load
 * R.layout.layout_accordion_item_password and pass the tree to bind. bind finds all ten child
 * views by id before it builds an instance. The constructor is private, which leaves bind as the
 * only way to get a binding, so every field of one a caller holds is set and needs no null check.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LayoutAccordionItemPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. bind casts the view it receives to
   * LinearLayout, so a root of another type fails at that cast.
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
  public final TextInputEditText inputEditText;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueTextView;

  private LayoutAccordionItemPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull ExpansionLayout expansionLayout,
      @NonNull ImageView headerIndicator, @NonNull ImageView iconImageView,
      @NonNull TextInputEditText inputEditText, @NonNull ConstraintLayout inputLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull TextView titleTextView,
      @NonNull TextView unitTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
    this.passwordLayout = passwordLayout;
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
  public static LayoutAccordionItemPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach, so the root gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters from it. Attach is forced
    // to false here and done by addView below, which keeps one path for both cases.
    View root = inflater.inflate(R.layout.layout_accordion_item_password, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id to id, so breaking out of this block leaves id naming the
    // first view not found. The order below decides which view is reported: if both
    // headerIndicator and unitTextView are absent, the error names headerIndicator, which is
    // checked third.
    missingId: {
      id = R.id.collapsedLayout;
      // findViewById searches rootView and its descendants. If an id is duplicated, the first
      // match in the tree walk wins.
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

      id = R.id.inputEditText;
      TextInputEditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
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

      return new LayoutAccordionItemPasswordBinding((LinearLayout) rootView, collapsedLayout,
          expansionLayout, headerIndicator, iconImageView, inputEditText, inputLayout,
          passwordLayout, titleTextView, unitTextView, valueTextView);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
