/*
 * Binds the fragment_ekip_dashboard layout, whose only named view is its root, so bind does no id
 * lookups at all. dashboardContainer and the root refer to the same ConstraintLayout object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

import java.util.Objects;

public final class FragmentEkipDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the root in both positions.
   */
  @NonNull
  public final ConstraintLayout dashboardContainer;

  private FragmentEkipDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dashboardContainer) {
    this.rootView = rootView;
    this.dashboardContainer = dashboardContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; it is attached only on request, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipDashboardBinding bind(@NonNull View rootView) {
    // Without a child lookup nothing else would reject a null root, so this throws
    // NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // The root itself serves as dashboardContainer, and a root of another type fails here with
    // ClassCastException.
    ConstraintLayout dashboardContainer = (ConstraintLayout) rootView;

    return new FragmentEkipDashboardBinding((ConstraintLayout) rootView, dashboardContainer);
  }
}
