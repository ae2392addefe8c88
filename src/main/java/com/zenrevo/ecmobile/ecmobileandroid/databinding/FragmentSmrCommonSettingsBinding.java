/*
 * Binds the fragment_smr_common_settings layout, whose only bound view is its LinearLayout root,
 * exposed both through getRoot and as configurationContainer. bind does no lookups, so it never
 * reports a missing view.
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

public final class FragmentSmrCommonSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configurationContainer;

  private FragmentSmrCommonSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configurationContainer) {
    this.rootView = rootView;
    this.configurationContainer = configurationContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrCommonSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrCommonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as this layout's root. A null parent with attachToParent true
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_smr_common_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrCommonSettingsBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check stands in for the missing-id path. A null root
    // throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    LinearLayout configurationContainer = (LinearLayout) rootView;

    return new FragmentSmrCommonSettingsBinding((LinearLayout) rootView, configurationContainer);
  }
}
