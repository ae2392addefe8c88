/*
 * Binds the activity_m4m_device layout to typed views: a LinearLayout root, content and
 * notification FrameLayouts, a toolbar with cancel and confirm image buttons, and a toolbar
 * progress bar. A binding comes either from inflate(), which creates the view tree and then calls
 * bind(), or directly from bind() on a view that already holds this layout. bind() checks the six
 * children in declaration order and stops at the first missing one, so no partly filled binding is
 * returned.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class ActivityM4mDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final FrameLayout notificationFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarCancelImageButton;

  @NonNull
  public final ImageButton toolbarConfirmImageButton;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  private ActivityM4mDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrameLayout, @NonNull FrameLayout notificationFrameLayout,
      @NonNull Toolbar toolbar, @NonNull ImageButton toolbarCancelImageButton,
      @NonNull ImageButton toolbarConfirmImageButton, @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.contentFrameLayout = contentFrameLayout;
    this.notificationFrameLayout = notificationFrameLayout;
    this.toolbar = toolbar;
    this.toolbarCancelImageButton = toolbarCancelImageButton;
    this.toolbarConfirmImageButton = toolbarConfirmImageButton;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityM4mDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached and must be added to a
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM4mDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call so that the inflater returns the layout's own root rather
    // than the parent, and that root is what bind() expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_m4m_device, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where a null parent makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM4mDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contentFrameLayout;
      FrameLayout contentFrameLayout = rootView.findViewById(id);
      if (contentFrameLayout == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrameLayout = rootView.findViewById(id);
      if (notificationFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Example: if every view except the confirm button is present, this check passes and the
      // next one breaks with id at R.id.toolbarConfirmImageButton, so the message names that
      // button.
      id = R.id.toolbarCancelImageButton;
      ImageButton toolbarCancelImageButton = rootView.findViewById(id);
      if (toolbarCancelImageButton == null) {
        break missingId;
      }

      id = R.id.toolbarConfirmImageButton;
      ImageButton toolbarConfirmImageButton = rootView.findViewById(id);
      if (toolbarConfirmImageButton == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = rootView.findViewById(id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // The LinearLayout cast of the root is unchecked; a different root type throws
      // ClassCastException even when all six children were found.
      return new ActivityM4mDeviceBinding((LinearLayout) rootView, contentFrameLayout,
          notificationFrameLayout, toolbar, toolbarCancelImageButton, toolbarConfirmImageButton,
          toolbarProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
