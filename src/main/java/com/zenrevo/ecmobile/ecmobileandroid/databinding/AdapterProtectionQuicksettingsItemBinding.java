/*
 * Binds the adapter_protection_quicksettings_item layout, a LinearLayout root holding two inner
 * LinearLayouts and three TextViews. bind finds five children by id and reuses the root itself as
 * containerLayout, so a binding is built only when all five lookups succeed. Both inflate
 * overloads inflate the layout and forward the result to bind.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class AdapterProtectionQuicksettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activeLayout;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout inactiveLayout;

  @NonNull
  public final TextView protectionTextView;

  @NonNull
  public final TextView thresholdTextView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Receives the root twice, as rootView and as containerLayout.
   */
  private AdapterProtectionQuicksettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activeLayout, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout inactiveLayout, @NonNull TextView protectionTextView,
      @NonNull TextView thresholdTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.activeLayout = activeLayout;
    this.containerLayout = containerLayout;
    this.inactiveLayout = inactiveLayout;
    this.protectionTextView = protectionTextView;
    this.thresholdTextView = thresholdTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProtectionQuicksettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProtectionQuicksettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater; attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_protection_quicksettings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProtectionQuicksettingsItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    missingId: {
      // Five lookups run in this order; the first that returns null breaks out with its id kept.
      id = R.id.activeLayout;
      LinearLayout activeLayout = (LinearLayout) rootView.findViewById(id);
      if (activeLayout == null) {
        break missingId;
      }

      // The root layout itself serves as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // containerLayout needs no null check, so id is not reassigned for it and the next lookup is
      // inactiveLayout.
      id = R.id.inactiveLayout;
      LinearLayout inactiveLayout = (LinearLayout) rootView.findViewById(id);
      if (inactiveLayout == null) {
        break missingId;
      }

      id = R.id.protectionTextView;
      TextView protectionTextView = (TextView) rootView.findViewById(id);
      if (protectionTextView == null) {
        break missingId;
      }

      id = R.id.thresholdTextView;
      TextView thresholdTextView = (TextView) rootView.findViewById(id);
      if (thresholdTextView == null) {
        break missingId;
      }

      // Last check: if only timeTextView is missing, the message names timeTextView.
      id = R.id.timeTextView;
      TextView timeTextView = (TextView) rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // A root of another type already throws ClassCastException at the containerLayout cast, and
      // only if activeLayout was found first.
      return new AdapterProtectionQuicksettingsItemBinding((LinearLayout) rootView, activeLayout,
          containerLayout, inactiveLayout, protectionTextView, thresholdTextView, timeTextView);
    }
    // Reports the id left by the failed lookup by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
