/*
 * Binds the ten child views of fragment_remote_assistance_call_detail_planned to final fields. The
 * set matches the pending-call binding plus addToCalendarTextView and startCallButton. inflate
 * creates the view tree and passes its root to bind. bind looks up each id in the order the fields
 * are listed, and either returns a complete binding or throws NullPointerException naming the
 * first id it could not find. After that the fields are fixed, and getRoot returns the same
 * LinearLayout that was bound.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentRemoteAssistanceCallDetailPlannedBinding implements ViewBinding {
  /**
   * Root of the planned-call layout. It is always the View that bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activeStatusLayout;

  @NonNull
  public final TextView addToCalendarTextView;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final TextView dateTimeTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView productTypeTextView;

  @NonNull
  public final TextView rescheduleTextView;

  @NonNull
  public final TextView slotDetailTextView;

  /**
   * The only Button in this binding. Its id must refer to a Button or a subclass, or the lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button startCallButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentRemoteAssistanceCallDetailPlannedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activeStatusLayout, @NonNull TextView addToCalendarTextView,
      @NonNull TextView countryTextView, @NonNull TextView dateTimeTextView,
      @NonNull TextView phoneTextView, @NonNull TextView productTypeTextView,
      @NonNull TextView rescheduleTextView, @NonNull TextView slotDetailTextView,
      @NonNull Button startCallButton, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.activeStatusLayout = activeStatusLayout;
    this.addToCalendarTextView = addToCalendarTextView;
    this.countryTextView = countryTextView;
    this.dateTimeTextView = dateTimeTextView;
    this.phoneTextView = phoneTextView;
    this.productTypeTextView = productTypeTextView;
    this.rescheduleTextView = rescheduleTextView;
    this.slotDetailTextView = slotDetailTextView;
    this.startCallButton = startCallButton;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPlannedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPlannedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View equal to the layout root, which bind
    // needs. The optional attach follows as a separate addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_planned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPlannedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Once a lookup fails, no later lookup runs. For example, if addToCalendarTextView is missing,
    // id stays R.id.addToCalendarTextView and the remaining nine ids are never checked.
    missingId: {
      id = R.id.activeStatusLayout;
      LinearLayout activeStatusLayout = rootView.findViewById(id);
      if (activeStatusLayout == null) {
        break missingId;
      }

      id = R.id.addToCalendarTextView;
      TextView addToCalendarTextView = rootView.findViewById(id);
      if (addToCalendarTextView == null) {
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

      id = R.id.rescheduleTextView;
      TextView rescheduleTextView = rootView.findViewById(id);
      if (rescheduleTextView == null) {
        break missingId;
      }

      id = R.id.slotDetailTextView;
      TextView slotDetailTextView = rootView.findViewById(id);
      if (slotDetailTextView == null) {
        break missingId;
      }

      id = R.id.startCallButton;
      // startCallButton is checked ninth, so statusTextView is reported only when all earlier
      // views, this button included, were found.
      Button startCallButton = rootView.findViewById(id);
      if (startCallButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views. The argument order must match
      // the constructor's parameter order, because several parameters share the TextView type and
      // a swap would still compile.
      return new FragmentRemoteAssistanceCallDetailPlannedBinding((LinearLayout) rootView,
          activeStatusLayout, addToCalendarTextView, countryTextView, dateTimeTextView,
          phoneTextView, productTypeTextView, rescheduleTextView, slotDetailTextView, startCallButton,
          statusTextView);
    }
    // Converts the failing id into its resource name, such as package:id/startCallButton, and
    // throws. No binding is returned for a layout that lacks any required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
