/*
 * Binds the active energy layout, which exposes one LinearLayout that is also its root. inflate
 * builds the tree, then bind wraps the root after checking it for null. No child lookups happen,
 * so bind can fail only on a null root or a root that is not a LinearLayout.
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

public final class FragmentM4mMeasurementEnergyActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout energyActiveContainerLayout;

  private FragmentM4mMeasurementEnergyActiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout energyActiveContainerLayout) {
    this.rootView = rootView;
    this.energyActiveContainerLayout = energyActiveContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyActiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyActiveBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent lend layout parameters without adding the
    // view twice. The addView below attaches it only when the flag is true.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyActiveBinding bind(@NonNull View rootView) {
    // Guards against a null root at run time, since the annotation alone does not. The
    // NullPointerException message is simply "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // energyActiveContainerLayout aliases the root, so getRoot() and this field refer to one view.
    LinearLayout energyActiveContainerLayout = (LinearLayout) rootView;

    return new FragmentM4mMeasurementEnergyActiveBinding((LinearLayout) rootView,
        energyActiveContainerLayout);
  }
}
