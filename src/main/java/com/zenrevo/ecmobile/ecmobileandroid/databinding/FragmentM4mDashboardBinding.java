/*
 * Binds the fragment_m4m_dashboard layout, whose root ConstraintLayout is itself exposed as
 * dashboardContainer, so bind needs no child lookups.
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

public final class FragmentM4mDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dashboardContainer;

  private FragmentM4mDashboardBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentM4mDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardBinding bind(@NonNull View rootView) {
    // This check runs even though the parameter is annotated @NonNull, so a null root throws
    // NullPointerException with the message rootView instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, so dashboardContainer and getRoot return the same
    // object. A root of any other type throws ClassCastException here.
    ConstraintLayout dashboardContainer = (ConstraintLayout) rootView;
    return new FragmentM4mDashboardBinding((ConstraintLayout) rootView, dashboardContainer);
  }
}
