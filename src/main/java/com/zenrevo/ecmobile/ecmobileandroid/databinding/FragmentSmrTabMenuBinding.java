/*
 * Exposes the BottomNavigationView of fragment_smr_tab_menu, which sits under a RelativeLayout
 * root. inflate builds the layout and passes it to bind. bind needs just that one child and
 * throws, naming its ID, when it is absent.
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

public final class FragmentSmrTabMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView deviceBottomNavView;

  private FragmentSmrTabMenuBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentSmrTabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrTabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; with attachToParent true the view is added
    // below, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_smr_tab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrTabMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceBottomNavView;
      BottomNavigationView deviceBottomNavView = rootView.findViewById(id);
      if (deviceBottomNavView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentSmrTabMenuBinding((RelativeLayout) rootView, deviceBottomNavView);
    }
    // The only possible value of id here is deviceBottomNavView's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
