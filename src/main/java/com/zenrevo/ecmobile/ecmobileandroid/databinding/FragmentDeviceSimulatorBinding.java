/*
 * Holds typed references into the fragment_device_simulator layout, whose root must be a
 * LinearLayout containing a RecyclerView with ID demoDeviceRecyclerView. inflate creates the tree
 * without attaching it, optionally adds it to the parent, then calls bind, which performs the
 * lookup and builds the holder.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentDeviceSimulatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView demoDeviceRecyclerView;

  private FragmentDeviceSimulatorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView demoDeviceRecyclerView) {
    this.rootView = rootView;
    this.demoDeviceRecyclerView = demoDeviceRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSimulatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is inflated with no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSimulatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_simulator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSimulatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.demoDeviceRecyclerView;
      RecyclerView demoDeviceRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (demoDeviceRecyclerView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout, and any other type
      // throws ClassCastException here.
      return new FragmentDeviceSimulatorBinding((LinearLayout) rootView, demoDeviceRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through the break, after the lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
