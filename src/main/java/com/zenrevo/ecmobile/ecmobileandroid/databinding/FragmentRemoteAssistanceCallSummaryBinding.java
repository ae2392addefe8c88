/*
 * Gives typed access to the nine child views of fragment_remote_assistance_call_summary: a
 * CheckBox, two Buttons, a LinearLayout and five TextViews. Both inflate methods produce the
 * layout root and pass it to bind. bind finds each view by id in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first id not found. The resulting fields
 * are final, and getRoot always returns the same LinearLayout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentRemoteAssistanceCallSummaryBinding implements ViewBinding {
  /**
   * Top-level view of the summary layout, stored after bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * agreeCheckBox is bound as a CheckBox, so reading its checked state through this field reflects
   * the view on screen.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout constraintLayout2;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final TextView dateTimeTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView productTypeTextView;

  @NonNull
  public final Button sendRequestButton;

  @NonNull
  public final TextView slotDetailTextView;

  /**
   * Only bind calls this, after confirming all nine children are present. Instances are never
   * created with null references.
   */
  private FragmentRemoteAssistanceCallSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull Button cancelButton,
      @NonNull LinearLayout constraintLayout2, @NonNull TextView countryTextView,
      @NonNull TextView dateTimeTextView, @NonNull TextView phoneTextView,
      @NonNull TextView productTypeTextView, @NonNull Button sendRequestButton,
      @NonNull TextView slotDetailTextView) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.cancelButton = cancelButton;
    this.constraintLayout2 = constraintLayout2;
    this.countryTextView = countryTextView;
    this.dateTimeTextView = dateTimeTextView;
    this.phoneTextView = phoneTextView;
    this.productTypeTextView = productTypeTextView;
    this.sendRequestButton = sendRequestButton;
    this.slotDetailTextView = slotDetailTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the return value as the inflated root, not the parent, which bind relies
    // on. Adding to parent happens only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup returning null jumps out here with id set to that view's id. Views after it are
    // not looked up.
    missingId: {
      id = R.id.agreeCheckBox;
      // The first lookup, so a missing agreeCheckBox is reported even when other views are also
      // missing.
      CheckBox agreeCheckBox = rootView.findViewById(id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // Looked up as a LinearLayout whatever its id name suggests; a view of another type under
      // this id fails the lookup's implicit cast.
      id = R.id.constraintLayout2;
      LinearLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.countryTextView;
      TextView countryTextView = rootView.findViewById(id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      TextView dateTimeTextView = rootView.findViewById(id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = rootView.findViewById(id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.productTypeTextView;
      TextView productTypeTextView = rootView.findViewById(id);
      if (productTypeTextView == null) {
        break missingId;
      }

      id = R.id.sendRequestButton;
      // sendRequestButton comes eighth in lookup order, ahead of slotDetailTextView, so if both
      // are absent only this one is named.
      Button sendRequestButton = rootView.findViewById(id);
      if (sendRequestButton == null) {
        break missingId;
      }

      id = R.id.slotDetailTextView;
      TextView slotDetailTextView = rootView.findViewById(id);
      if (slotDetailTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. Argument order must match the constructor,
      // because five parameters share the TextView type.
      return new FragmentRemoteAssistanceCallSummaryBinding((LinearLayout) rootView, agreeCheckBox,
          cancelButton, constraintLayout2, countryTextView, dateTimeTextView, phoneTextView,
          productTypeTextView, sendRequestButton, slotDetailTextView);
    }
    // Example: if constraintLayout2 is missing but agreeCheckBox and cancelButton were found, the
    // third lookup breaks out. The message then ends with the name of R.id.constraintLayout2 in
    // package:id/constraintLayout2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
