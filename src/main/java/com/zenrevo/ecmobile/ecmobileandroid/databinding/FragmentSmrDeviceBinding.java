/*
 * Wraps an inflated fragment_smr_device layout so callers reach its scroll view, content frame and
 * content layout through typed fields instead of repeated findViewById calls. Both inflate
 * overloads build the view tree and pass it to bind, which checks each required child in a fixed
 * order and builds the holder only when all are present. The root view doubles as
 * deviceMainLayout, so that field and getRoot return the same RelativeLayout.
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

public final class FragmentSmrDeviceBinding implements ViewBinding {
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

  private FragmentSmrDeviceBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentSmrDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes from the XML have nothing to resolve
    // against and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only supplies layout parameters; the view is added
    // just below, so a true attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_smr_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break reports the first missing view and skips
    // any later lookups.
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a RelativeLayout fails with
      // ClassCastException, not the missing-ID exception.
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

      return new FragmentSmrDeviceBinding((RelativeLayout) rootView, contentScrollView,
          deviceMainLayout, tripunitContentFrame, tripunitContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
