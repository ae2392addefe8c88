/*
 * Binds the fragment_ekip_dashboard_alarm_warning_list layout, whose root is a LinearLayout, to
 * its single RecyclerView. inflate creates the tree and calls bind, which looks up that one view
 * and throws if it is absent.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipDashboardAlarmWarningListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView alarmWarningsRecyclerView;

  private FragmentEkipDashboardAlarmWarningListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView alarmWarningsRecyclerView) {
    this.rootView = rootView;
    this.alarmWarningsRecyclerView = alarmWarningsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardAlarmWarningListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardAlarmWarningListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent's layout params apply and the new root is returned; it is
    // attached only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipDashboardAlarmWarningListBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block; a missing view fails at once with that view's
    // resource name.
    int id = R.id.alarmWarningsRecyclerView;
    RecyclerView alarmWarningsRecyclerView = rootView.findViewById(id);
    if (alarmWarningsRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the root is not a LinearLayout, even though the
    // lookup succeeded.
    return new FragmentEkipDashboardAlarmWarningListBinding((LinearLayout) rootView,
        alarmWarningsRecyclerView);
  }
}
