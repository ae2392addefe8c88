/*
 * Binds the device screen layout, whose root is a RelativeLayout holding a scroll view and a
 * framed content area. inflate creates the tree and passes it to bind. bind collects the children
 * by ID, with one field taken directly from the root, then builds the binding. A missing child
 * stops bind with an exception naming that child, so a returned binding has every field filled.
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

public final class FragmentM4mDeviceBinding implements ViewBinding {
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

  private FragmentM4mDeviceBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentM4mDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout parameters. The optional addView
    // that follows does the attaching, and it fails with NullPointerException if the parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_m4m_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Three ID lookups run in order: the scroll view, the frame, then the inner LinearLayout. The
    // first one that returns null ends the block with id still set to that ID.
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      // No lookup here: deviceMainLayout is the root itself, so it and getRoot() return the same
      // object. Because this step assigns no id, a break can never report it, and a
      // non-RelativeLayout root throws ClassCastException here.
      RelativeLayout deviceMainLayout = (RelativeLayout) rootView;

      id = R.id.tripunit_content_frame;
      FrameLayout tripunitContentFrame = rootView.findViewById(id);
      if (tripunitContentFrame == null) {
        break missingId;
      }

      id = R.id.tripunit_content_layout;
      LinearLayout tripunitContentLayout = rootView.findViewById(id);
      if (tripunitContentLayout == null) {
        break missingId;
      }

      return new FragmentM4mDeviceBinding((RelativeLayout) rootView, contentScrollView,
          deviceMainLayout, tripunitContentFrame, tripunitContentLayout);
    }
    // id names the first missing view, for example R.id.tripunit_content_frame when only the frame
    // is absent. Its resource name becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
