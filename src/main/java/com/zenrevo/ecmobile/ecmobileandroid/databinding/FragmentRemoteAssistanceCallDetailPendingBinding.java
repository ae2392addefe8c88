/*
 * Holds typed references to the views of fragment_remote_assistance_call_detail_pending. It checks
 * the same eight children as the expired-call binding, except that rescheduleTextView takes the
 * place of rateCallTextView. Callers go through inflate or bind; bind is the single place that
 * verifies every view exists before the private constructor stores them. A missing view never
 * produces a partly filled binding: bind throws, naming the resource id.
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

public final class FragmentRemoteAssistanceCallDetailPendingBinding implements ViewBinding {
  /**
   * Inflated root, exposed through getRoot; it must be a LinearLayout because bind casts it
   * without checking.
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
  public final TextView rescheduleTextView;

  @NonNull
  public final TextView slotDetailTextView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Stores the references bind has already checked; no lookup or null check happens here.
   */
  private FragmentRemoteAssistanceCallDetailPendingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activeStatusLayout, @NonNull TextView countryTextView,
      @NonNull TextView dateTimeTextView, @NonNull TextView phoneTextView,
      @NonNull TextView productTypeTextView, @NonNull TextView rescheduleTextView,
      @NonNull TextView slotDetailTextView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.activeStatusLayout = activeStatusLayout;
    this.countryTextView = countryTextView;
    this.dateTimeTextView = dateTimeTextView;
    this.phoneTextView = phoneTextView;
    this.productTypeTextView = productTypeTextView;
    this.rescheduleTextView = rescheduleTextView;
    this.slotDetailTextView = slotDetailTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPendingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container: nothing is attached, and the root gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPendingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned View is the layout root itself and can be
    // handed straight to bind. When attachToParent is true, the root is added to parent only after
    // inflation, and parent must then not be null.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallDetailPendingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block. id is left at the id just tried, and
    // the code below turns it into a readable resource name.
    missingId: {
      id = R.id.activeStatusLayout;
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

      // rescheduleTextView is checked sixth, after productTypeTextView, so if both are missing
      // only productTypeTextView is reported.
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

      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentRemoteAssistanceCallDetailPendingBinding((LinearLayout) rootView,
          activeStatusLayout, countryTextView, dateTimeTextView, phoneTextView, productTypeTextView,
          rescheduleTextView, slotDetailTextView, statusTextView);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example
    // package:id/statusTextView when the last lookup failed. The local String shares its name with
    // the block label, which Java allows because labels and variables have separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
