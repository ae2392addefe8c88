/*
 * Binds the fragment_ekip_protection_quicksettings layout, exposing a chart area with its progress
 * bar and line chart plus a recycler view, all under a LinearLayout root. Inflate builds the tree
 * and passes it to bind, which finds the four children one by one and constructs the binding only
 * if all are present. chartContentLayout is looked up by id rather than taken from the root view.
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
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentEkipProtectionQuicksettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartContentLayout;

  @NonNull
  public final ProgressBar chartProgressBar;

  /**
   * Typed as LineChart from the charting library, so the assignment in bind throws
   * ClassCastException if the view under this id is another class.
   */
  @NonNull
  public final LineChart protectionsChart;

  @NonNull
  public final RecyclerView quickProtectionRecyclerView;

  private FragmentEkipProtectionQuicksettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartContentLayout, @NonNull ProgressBar chartProgressBar,
      @NonNull LineChart protectionsChart, @NonNull RecyclerView quickProtectionRecyclerView) {
    this.rootView = rootView;
    this.chartContentLayout = chartContentLayout;
    this.chartProgressBar = chartProgressBar;
    this.protectionsChart = protectionsChart;
    this.quickProtectionRecyclerView = quickProtectionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens below and needs parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null leaves id on that view. Example: with
    // protectionsChart absent, chartContentLayout and chartProgressBar are found, id becomes
    // R.id.protectionsChart, and the exception names it while quickProtectionRecyclerView is never
    // searched.
    missingId: {
      id = R.id.chartContentLayout;
      LinearLayout chartContentLayout = rootView.findViewById(id);
      if (chartContentLayout == null) {
        break missingId;
      }

      id = R.id.chartProgressBar;
      ProgressBar chartProgressBar = rootView.findViewById(id);
      if (chartProgressBar == null) {
        break missingId;
      }

      id = R.id.protectionsChart;
      LineChart protectionsChart = rootView.findViewById(id);
      if (protectionsChart == null) {
        break missingId;
      }

      id = R.id.quickProtectionRecyclerView;
      RecyclerView quickProtectionRecyclerView = rootView.findViewById(id);
      if (quickProtectionRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces here as
      // ClassCastException.
      return new FragmentEkipProtectionQuicksettingsBinding((LinearLayout) rootView,
          chartContentLayout, chartProgressBar, protectionsChart, quickProtectionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
