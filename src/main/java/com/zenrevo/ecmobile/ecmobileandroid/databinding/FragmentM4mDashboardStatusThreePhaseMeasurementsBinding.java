/*
 * Binds the three-phase measurements status layout: a progress indicator and a list, held under a
 * LinearLayout root. inflate creates the tree and hands it to bind, which must find both children
 * before the constructor stores them. A missing child aborts with an exception naming it, so a
 * returned binding never holds a null field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mDashboardStatusThreePhaseMeasurementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView threePhaseRecyclerView;

  private FragmentM4mDashboardStatusThreePhaseMeasurementsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView threePhaseRecyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.threePhaseRecyclerView = threePhaseRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mDashboardStatusThreePhaseMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mDashboardStatusThreePhaseMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout parameters. addView then
    // attaches the tree when requested, and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard_status_three_phase_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardStatusThreePhaseMeasurementsBinding bind(
      @NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The progress bar is checked first. If both children are absent, the error therefore reports
    // R.id.progressBar, and the RecyclerView lookup never runs.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.threePhaseRecyclerView;
      RecyclerView threePhaseRecyclerView = rootView.findViewById(id);
      if (threePhaseRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type makes
      // bind throw ClassCastException even when both children were found.
      return new FragmentM4mDashboardStatusThreePhaseMeasurementsBinding((LinearLayout) rootView,
          progressBar, threePhaseRecyclerView);
    }
    // Reached only through a break. id holds the failed ID, and its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
