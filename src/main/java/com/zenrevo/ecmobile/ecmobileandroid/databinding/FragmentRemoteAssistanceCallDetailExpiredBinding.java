/*
 * Gives typed, null-checked access to the child views of the layout
 * fragment_remote_assistance_call_detail_expired. Both inflate overloads lead into bind, which
 * finds each required view under the root in a fixed order and builds the binding only when every
 * lookup succeeds. Once built, the binding never changes; its fields refer to views inside the
 * inflated tree, so changes made through them show in that tree.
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

public final class FragmentRemoteAssistanceCallDetailExpiredBinding implements ViewBinding {
  /**
   * Top element of the layout. bind casts the root to LinearLayout, so that element must be one or
   * binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activeStatusLayout;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final TextView dateTimeTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView productTypeTextView;

  @NonNull
  public final TextView rateCallTextView;

  @NonNull
  public final TextView slotDetailTextView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Private, so an instance can only come from bind, after every lookup has returned a view.
   */
  private FragmentRemoteAssistanceCallDetailExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activeStatusLayout, @NonNull TextView countryTextView,
      @NonNull TextView dateTimeTextView, @NonNull TextView phoneTextView,
      @NonNull TextView productTypeTextView, @NonNull TextView rateCallTextView,
      @NonNull TextView slotDetailTextView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.activeStatusLayout = activeStatusLayout;
    this.countryTextView = countryTextView;
    this.dateTimeTextView = dateTimeTextView;
    this.phoneTextView = phoneTextView;
    this.productTypeTextView = productTypeTextView;
    this.rateCallTextView = rateCallTextView;
    this.slotDetailTextView = slotDetailTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailExpiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailExpiredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root can get layout parameters from it, but always with attach false.
    // LayoutInflater would otherwise return the parent, not the inflated root. Attaching is done
    // by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailExpiredBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block works as a forward jump. A failed lookup breaks out with id still holding
    // the failing id, which skips the constructor and lands on the error path.
    missingId: {
      id = R.id.activeStatusLayout;
      // findViewById also checks the root itself. If the view found has a different type from the
      // declared one, this assignment throws ClassCastException instead of giving null.
      LinearLayout activeStatusLayout = rootView.findViewById(id);
      if (activeStatusLayout == null) {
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

      id = R.id.rateCallTextView;
      TextView rateCallTextView = rootView.findViewById(id);
      if (rateCallTextView == null) {
        break missingId;
      }

      id = R.id.slotDetailTextView;
      TextView slotDetailTextView = rootView.findViewById(id);
      if (slotDetailTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      return new FragmentRemoteAssistanceCallDetailExpiredBinding((LinearLayout) rootView,
          activeStatusLayout, countryTextView, dateTimeTextView, phoneTextView, productTypeTextView,
          rateCallTextView, slotDetailTextView, statusTextView);
    }
    // Only the first missing view in lookup order is reported. Example: if countryTextView is
    // absent, the second lookup breaks out and id is R.id.countryTextView. The message then ends
    // with that id's name in package:id/countryTextView form, whatever later views are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
