/*
 * Binds the power quality measurement layout: a tab strip and a pager under a LinearLayout root.
 * inflate creates the tree and passes its root to bind. bind must find the pager and then the tabs
 * by ID before the constructor stores them. The binding only holds these references, so connecting
 * the tabs to the pager pages is up to the caller. A missing child raises an exception naming its
 * resource.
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

public final class FragmentM4mMeasurementPowerqualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentViewPager powerQualityMeasurementViewpager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentM4mMeasurementPowerqualityBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentViewPager powerQualityMeasurementViewpager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.powerQualityMeasurementViewpager = powerQualityMeasurementViewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only shapes layout parameters. The addView
    // below attaches on request, and needs a parent that is not null.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The lookup order is pager, then tabs, and the first null ends the search. With only the tabs
    // missing, id is left as R.id.tabLayout.
    missingId: {
      id = R.id.powerQualityMeasurementViewpager;
      WrapContentViewPager powerQualityMeasurementViewpager = rootView.findViewById(id);
      if (powerQualityMeasurementViewpager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. Any other root type throws ClassCastException at
      // this point rather than the missing-view exception.
      return new FragmentM4mMeasurementPowerqualityBinding((LinearLayout) rootView,
          powerQualityMeasurementViewpager, tabLayout);
    }
    // Reached only by a break. The failed ID's resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
