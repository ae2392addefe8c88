/*
 * Binds the power monitoring layout to typed fields: three RecyclerViews, a content LinearLayout
 * and a progress bar, under a LinearLayout root. inflate inflates detached, attaches when asked
 * and delegates to bind; bind can also be called on a view inflated elsewhere. bind checks the
 * five ids in declaration order and returns only when all are found, so every non-root field of an
 * instance is a real child view.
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

public final class FragmentEkipMonitoringPowerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activePowersRecyclerView;

  @NonNull
  public final RecyclerView apparentPowersRecyclerView;

  @NonNull
  public final LinearLayout powersContentLayout;

  @NonNull
  public final ProgressBar powersProgressBar;

  @NonNull
  public final RecyclerView reactivePowersRecyclerView;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentEkipMonitoringPowerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activePowersRecyclerView,
      @NonNull RecyclerView apparentPowersRecyclerView, @NonNull LinearLayout powersContentLayout,
      @NonNull ProgressBar powersProgressBar, @NonNull RecyclerView reactivePowersRecyclerView) {
    this.rootView = rootView;
    this.activePowersRecyclerView = activePowersRecyclerView;
    this.apparentPowersRecyclerView = apparentPowersRecyclerView;
    this.powersContentLayout = powersContentLayout;
    this.powersProgressBar = powersProgressBar;
    this.reactivePowersRecyclerView = reactivePowersRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipMonitoringPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root itself. With true it would
    // return the parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringPowerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is followed by its own null check. The first failing one records its id and
    // breaks, skipping all later lookups.
    missingId: {
      RecyclerView activePowersRecyclerView = rootView.findViewById(R.id.activePowersRecyclerView);
      if (activePowersRecyclerView == null) {
        id = R.id.activePowersRecyclerView;
        break missingId;
      }

      RecyclerView apparentPowersRecyclerView = rootView.findViewById(R.id.apparentPowersRecyclerView);
      if (apparentPowersRecyclerView == null) {
        id = R.id.apparentPowersRecyclerView;
        break missingId;
      }

      LinearLayout powersContentLayout = rootView.findViewById(R.id.powersContentLayout);
      if (powersContentLayout == null) {
        id = R.id.powersContentLayout;
        break missingId;
      }

      ProgressBar powersProgressBar = rootView.findViewById(R.id.powersProgressBar);
      if (powersProgressBar == null) {
        id = R.id.powersProgressBar;
        break missingId;
      }

      RecyclerView reactivePowersRecyclerView = rootView.findViewById(R.id.reactivePowersRecyclerView);
      if (reactivePowersRecyclerView == null) {
        id = R.id.reactivePowersRecyclerView;
        break missingId;
      }

      return new FragmentEkipMonitoringPowerBinding((LinearLayout) rootView, activePowersRecyclerView,
          apparentPowersRecyclerView, powersContentLayout, powersProgressBar,
          reactivePowersRecyclerView);
    }
    // Example: if only reactivePowersRecyclerView is absent, four lookups succeed, the fifth
    // breaks, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
