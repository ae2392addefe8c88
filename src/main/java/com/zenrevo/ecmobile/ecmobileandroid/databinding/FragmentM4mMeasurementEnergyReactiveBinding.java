/*
 * Binds the reactive energy layout, whose one exposed view is its own LinearLayout root. inflate
 * builds the tree and bind wraps it without looking up any children. Failure can come only from a
 * null root or a root of the wrong type, and either one throws before a binding exists.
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

public final class FragmentM4mMeasurementEnergyReactiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout energyReactiveContainerLayout;

  private FragmentM4mMeasurementEnergyReactiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout energyReactiveContainerLayout) {
    this.rootView = rootView;
    this.energyReactiveContainerLayout = energyReactiveContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyReactiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyReactiveBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's role to layout parameters. The
    // conditional addView then attaches the tree, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy_reactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementEnergyReactiveBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null from reaching here at run time. The explicit check makes
    // the failure immediate, with message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container and the root are one object. If the root is not a LinearLayout, the cast
    // throws ClassCastException.
    LinearLayout energyReactiveContainerLayout = (LinearLayout) rootView;

    return new FragmentM4mMeasurementEnergyReactiveBinding((LinearLayout) rootView,
        energyReactiveContainerLayout);
  }
}
