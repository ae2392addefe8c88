/*
 * Binds the device screen layout, whose root is a RelativeLayout, to typed fields for a scroll
 * view and two content containers. inflate inflates the layout without attaching, optionally adds
 * it to the parent, and hands the root to bind. bind looks up each child by id in a fixed order
 * and either builds the binding or throws naming the first missing id. The field deviceMainLayout
 * is not a child lookup but the root view itself, so it and getRoot return the same object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final RelativeLayout deviceMainLayout;

  @NonNull
  public final FrameLayout tripunitContentFrame;

  @NonNull
  public final LinearLayout tripunitContentLayout;

  private FragmentEkipDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull RelativeLayout deviceMainLayout,
      @NonNull FrameLayout tripunitContentFrame, @NonNull LinearLayout tripunitContentLayout) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.deviceMainLayout = deviceMainLayout;
    this.tripunitContentFrame = tripunitContentFrame;
    this.tripunitContentLayout = tripunitContentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipDeviceBinding bind(@NonNull View rootView) {
    // Holds the id of the first child not found; it is only read after a break out of the labeled
    // block.
    int id;
    missingId: {
      ScrollView contentScrollView = rootView.findViewById(R.id.contentScrollView);
      if (contentScrollView == null) {
        id = R.id.contentScrollView;
        break missingId;
      }

      // No lookup here: the root itself serves as deviceMainLayout, so it cannot be missing and no
      // null check follows.
      RelativeLayout deviceMainLayout = (RelativeLayout) rootView;

      FrameLayout tripunitContentFrame = rootView.findViewById(R.id.tripunit_content_frame);
      if (tripunitContentFrame == null) {
        id = R.id.tripunit_content_frame;
        break missingId;
      }

      LinearLayout tripunitContentLayout = rootView.findViewById(R.id.tripunit_content_layout);
      if (tripunitContentLayout == null) {
        id = R.id.tripunit_content_layout;
        break missingId;
      }

      return new FragmentEkipDeviceBinding((RelativeLayout) rootView, contentScrollView,
          deviceMainLayout, tripunitContentFrame, tripunitContentLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form. So a missing
    // tripunit_content_frame yields a message ending in id/tripunit_content_frame after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
