/*
 * Binds the energy measurement layout, which pairs a tab strip with a pager of measurement pages
 * under a LinearLayout root. inflate creates the tree, and bind must find both children by ID
 * before the constructor stores them. Linking the tabs to the pager is left to callers, since this
 * binding only holds references. A missing child makes bind throw with that child's resource name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentM4mMeasurementEnergyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentViewPager energyMeasurementViewpager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentM4mMeasurementEnergyBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentViewPager energyMeasurementViewpager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.energyMeasurementViewpager = energyMeasurementViewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so a supplied parent only sets layout parameters. The addView
    // below performs the attaching, and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The pager is looked up before the tabs. If both are missing, the message names
    // R.id.energyMeasurementViewpager, and the tab lookup is skipped.
    missingId: {
      id = R.id.energyMeasurementViewpager;
      WrapContentViewPager energyMeasurementViewpager = rootView.findViewById(id);
      if (energyMeasurementViewpager == null) {
        break missingId;
      }

      // The ID R.id.tabLayout also appears in the power quality binding. findViewById searches
      // only under this root, so the two layouts do not collide.
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentM4mMeasurementEnergyBinding((LinearLayout) rootView,
          energyMeasurementViewpager, tabLayout);
    }
    // Runs only after a break. id then holds the failed lookup's ID, which is turned into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
