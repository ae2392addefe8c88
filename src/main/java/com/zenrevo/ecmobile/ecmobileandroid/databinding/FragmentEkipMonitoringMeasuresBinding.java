/*
 * Binds the measures layout, a LinearLayout root holding a TabLayout and a WrapContentViewPager,
 * to typed fields. inflate inflates detached, attaches on request, and passes the root to bind.
 * bind looks up the tab bar first and the pager second. Either absence stops bind with a
 * NullPointerException naming that id, so a binding always carries both views.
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

public final class FragmentEkipMonitoringMeasuresBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final WrapContentViewPager viewpager;

  private FragmentEkipMonitoringMeasuresBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull WrapContentViewPager viewpager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipMonitoringMeasuresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringMeasuresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_measures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringMeasuresBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        id = R.id.tabLayout;
        break missingId;
      }

      // The found view is cast to WrapContentViewPager. A plain pager under this id would throw
      // ClassCastException rather than the missing-id exception.
      WrapContentViewPager viewpager = rootView.findViewById(R.id.viewpager);
      if (viewpager == null) {
        id = R.id.viewpager;
        break missingId;
      }

      return new FragmentEkipMonitoringMeasuresBinding((LinearLayout) rootView, tabLayout, viewpager);
    }
    // Reached only through a break; the resource name of the missing tab bar or pager is appended
    // to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
