/*
 * Holds typed references to the two required children of the
 * fragment_smr_configuration_profile_detail layout, a LinearLayout and a WebView, under a
 * ConstraintLayout root. The inflate overloads inflate the layout and hand its root to bind. bind
 * looks up both children and throws, naming the first missing id, instead of returning a partial
 * instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrConfigurationProfileDetailBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind throws ClassCastException unless the inflated root is one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final WebView detailWebView;

  private FragmentSmrConfigurationProfileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull WebView detailWebView) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.detailWebView = detailWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationProfileDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationProfileDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root is returned. parent only supplies its
    // LayoutParams, and attaching happens afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationProfileDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // buttonsLayout is checked before detailWebView, so if both are missing the exception names
      // buttonsLayout.
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.detailWebView;
      WebView detailWebView = rootView.findViewById(id);
      if (detailWebView == null) {
        break missingId;
      }

      return new FragmentSmrConfigurationProfileDetailBinding((ConstraintLayout) rootView,
          buttonsLayout, detailWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name that getResourceName resolved from the last id
    // tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
