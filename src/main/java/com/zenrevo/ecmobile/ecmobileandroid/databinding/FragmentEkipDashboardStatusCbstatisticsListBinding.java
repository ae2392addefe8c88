/*
 * Wraps the status statistics list layout, whose root is a LinearLayout holding one RecyclerView,
 * and exposes that list as a final field. Callers get an instance in one of two ways. One is
 * inflate, which inflates the layout and then delegates to bind. The other is calling bind
 * directly on an existing view. bind does the lookup and throws when the list is absent.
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

public final class FragmentEkipDashboardStatusCbstatisticsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView statusCBStatisticsRecyclerView;

  private FragmentEkipDashboardStatusCbstatisticsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView statusCBStatisticsRecyclerView) {
    this.rootView = rootView;
    this.statusCBStatisticsRecyclerView = statusCBStatisticsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use parent's layout params
    // without adding the view. Attaching is done separately below, so bind always receives the
    // layout root itself.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_status_cbstatistics_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the shared error path after
    // recording which id was missing.
    missingId: {
      RecyclerView statusCBStatisticsRecyclerView = rootView.findViewById(R.id.statusCBStatisticsRecyclerView);
      if (statusCBStatisticsRecyclerView == null) {
        id = R.id.statusCBStatisticsRecyclerView;
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new FragmentEkipDashboardStatusCbstatisticsListBinding((LinearLayout) rootView,
          statusCBStatisticsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
