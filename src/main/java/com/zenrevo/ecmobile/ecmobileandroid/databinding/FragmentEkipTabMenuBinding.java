/*
 * Binds the fragment_ekip_tab_menu layout, whose one required child is deviceBottomNavView inside
 * a RelativeLayout root. Inflate creates the tree and bind finds the navigation view, building the
 * binding if present and otherwise throwing a NullPointerException with its resource name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentEkipTabMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView deviceBottomNavView;

  private FragmentEkipTabMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView deviceBottomNavView) {
    this.rootView = rootView;
    this.deviceBottomNavView = deviceBottomNavView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipTabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipTabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false; the explicit addView below attaches when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.fragment_ekip_tab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipTabMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceBottomNavView;
      BottomNavigationView deviceBottomNavView = rootView.findViewById(id);
      if (deviceBottomNavView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after the lookup, so a missing view is reported before a
      // wrong root type.
      return new FragmentEkipTabMenuBinding((RelativeLayout) rootView, deviceBottomNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
