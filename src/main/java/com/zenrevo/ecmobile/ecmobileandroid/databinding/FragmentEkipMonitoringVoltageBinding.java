/*
 * Binds the voltage monitoring layout to typed fields: a LinearLayout root holding a content
 * LinearLayout, a progress bar and a RecyclerView. inflate inflates the layout detached, adds it
 * to the parent if asked, and passes the root to bind. bind looks up the three children in order.
 * It either returns the binding or throws a NullPointerException naming the first id it could not
 * find.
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

public final class FragmentEkipMonitoringVoltageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout voltagesContentLayout;

  @NonNull
  public final ProgressBar voltagesProgressBar;

  @NonNull
  public final RecyclerView voltagesRecyclerView;

  private FragmentEkipMonitoringVoltageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout voltagesContentLayout, @NonNull ProgressBar voltagesProgressBar,
      @NonNull RecyclerView voltagesRecyclerView) {
    this.rootView = rootView;
    this.voltagesContentLayout = voltagesContentLayout;
    this.voltagesProgressBar = voltagesProgressBar;
    this.voltagesRecyclerView = voltagesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, narrowing the View type declared by ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static FragmentEkipMonitoringVoltageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_voltage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringVoltageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search the root and its descendants. The content layout is checked first, so its
      // absence is reported even if the others are missing too.
      LinearLayout voltagesContentLayout = rootView.findViewById(R.id.voltagesContentLayout);
      if (voltagesContentLayout == null) {
        id = R.id.voltagesContentLayout;
        break missingId;
      }

      ProgressBar voltagesProgressBar = rootView.findViewById(R.id.voltagesProgressBar);
      if (voltagesProgressBar == null) {
        id = R.id.voltagesProgressBar;
        break missingId;
      }

      RecyclerView voltagesRecyclerView = rootView.findViewById(R.id.voltagesRecyclerView);
      if (voltagesRecyclerView == null) {
        id = R.id.voltagesRecyclerView;
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of another type throws ClassCastException
      // instead of the missing-id exception.
      return new FragmentEkipMonitoringVoltageBinding((LinearLayout) rootView,
          voltagesContentLayout, voltagesProgressBar, voltagesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
