/*
 * Binds the apparent energy layout, exposing a single LinearLayout that is the root itself.
 * inflate produces the tree and bind wraps it with no searches by ID. The binding therefore holds
 * one view under two names: the public container field and getRoot.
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

public final class FragmentM4mMeasurementEnergyApparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout energyApparentContainerLayout;

  private FragmentM4mMeasurementEnergyApparentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout energyApparentContainerLayout) {
    this.rootView = rootView;
    this.energyApparentContainerLayout = energyApparentContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyApparentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses null and false, so the caller gets an unattached tree to place later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyApparentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only provides layout parameters. The addView step then attaches
    // the tree on request, and throws NullPointerException if attachToParent is true but the
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy_apparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyApparentBinding bind(@NonNull View rootView) {
    // Checks for a null root explicitly, because @NonNull is only an annotation and is not
    // enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast makes the container the root view itself. A different root type raises
    // ClassCastException before the constructor runs.
    LinearLayout energyApparentContainerLayout = (LinearLayout) rootView;

    return new FragmentM4mMeasurementEnergyApparentBinding((LinearLayout) rootView,
        energyApparentContainerLayout);
  }
}
