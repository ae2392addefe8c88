/*
 * Binds the cos phi power quality layout, which exposes just its LinearLayout root as a container.
 * inflate builds the tree and bind wraps the root directly, with no searches by ID. The public
 * field and getRoot therefore return the same view. The only ways bind can fail are a null root or
 * a root that is not a LinearLayout.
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

public final class FragmentM4mMeasurementPowerqualityCosphiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout powerqualityCosphiContainerLayout;

  private FragmentM4mMeasurementPowerqualityCosphiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout powerqualityCosphiContainerLayout) {
    this.rootView = rootView;
    this.powerqualityCosphiContainerLayout = powerqualityCosphiContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityCosphiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, for callers that will place the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityCosphiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed at false, the parent only provides layout parameters. The conditional
    // addView then adds the view, and throws NullPointerException when the flag is true but the
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_cosphi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementPowerqualityCosphiBinding bind(@NonNull View rootView) {
    // Fails fast with the message "rootView" on a null argument, since @NonNull is not enforced at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, so adding children to either reference changes the
    // same layout.
    LinearLayout powerqualityCosphiContainerLayout = (LinearLayout) rootView;

    return new FragmentM4mMeasurementPowerqualityCosphiBinding((LinearLayout) rootView,
        powerqualityCosphiContainerLayout);
  }
}
