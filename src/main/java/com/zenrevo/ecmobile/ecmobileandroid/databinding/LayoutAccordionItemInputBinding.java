/*
 * Binds one accordion row of layout_accordion_item_input: expansion header and body, two images,
 * an EditText inside its own ConstraintLayout field, and three text views, with a LinearLayout
 * root. inflate creates the row and delegates to bind. bind looks up nine children in a fixed
 * order and constructs the holder only when none is missing; otherwise it throws with the name of
 * the first absent ID. Fields are final and assigned once, so a holder always reflects the tree it
 * was bound to.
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

public final class LayoutAccordionItemInputBinding implements ViewBinding {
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
  public final EditText inputEditText;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueTextView;

  private LayoutAccordionItemInputBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader collapsedLayout, @NonNull ExpansionLayout expansionLayout,
      @NonNull ImageView headerIndicator, @NonNull ImageView iconImageView,
      @NonNull EditText inputEditText, @NonNull ConstraintLayout inputLayout,
      @NonNull TextView titleTextView, @NonNull TextView unitTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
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
  public static LayoutAccordionItemInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* XML attributes are dropped and the caller supplies
    // layout parameters later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionItemInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; when attachToParent is true the row is
    // added below, so a null parent would make addView throw.
    View root = inflater.inflate(R.layout.layout_accordion_item_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionItemInputBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so on a break id names the view that was not found and
    // no later lookups are attempted.
    missingId: {
      id = R.id.collapsedLayout;
      // findViewById searches the root and its descendants and returns the first view with the ID,
      // or null when none matches.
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
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      // inputLayout is typed as ConstraintLayout, so a view with this ID of another type throws
      // ClassCastException instead of reaching the null check.
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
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

      // The root must be a LinearLayout; the cast runs only after all nine children were found.
      return new LayoutAccordionItemInputBinding((LinearLayout) rootView, collapsedLayout,
          expansionLayout, headerIndicator, iconImageView, inputEditText, inputLayout, titleTextView,
          unitTextView, valueTextView);
    }
    // The exception carries the resource name of the missing ID rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
