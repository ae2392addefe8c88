/*
 * Turns the fragment_ekip_protection layout into one object whose fields hold its container,
 * deep-settings layout and progress bar as typed references. The inflate overloads build the view
 * tree and pass it to bind, which finds each required child and constructs the instance; bind also
 * works on a tree inflated elsewhere. The root view is both what getRoot returns and
 * configurationContainer, so those two name the same RelativeLayout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipProtectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout configurationContainer;

  @NonNull
  public final LinearLayout deepSettingsLayout;

  @NonNull
  public final ProgressBar deepSettingsProgressBar;

  private FragmentEkipProtectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout configurationContainer, @NonNull LinearLayout deepSettingsLayout,
      @NonNull ProgressBar deepSettingsProgressBar) {
    this.rootView = rootView;
    this.configurationContainer = configurationContainer;
    this.deepSettingsLayout = deepSettingsLayout;
    this.deepSettingsProgressBar = deepSettingsProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root; attaching is always done by the explicit
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ekip_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipProtectionBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so a break leaves it naming the first missing view
    // for the message below.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before any child lookup.
      RelativeLayout configurationContainer = (RelativeLayout) rootView;

      id = R.id.deepSettingsLayout;
      LinearLayout deepSettingsLayout = rootView.findViewById(id);
      if (deepSettingsLayout == null) {
        break missingId;
      }

      id = R.id.deepSettingsProgressBar;
      ProgressBar deepSettingsProgressBar = rootView.findViewById(id);
      if (deepSettingsProgressBar == null) {
        break missingId;
      }

      return new FragmentEkipProtectionBinding((RelativeLayout) rootView, configurationContainer,
          deepSettingsLayout, deepSettingsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
