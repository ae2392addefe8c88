/*
 * Binds the measurement layout, whose only exposed view is its LinearLayout root. inflate creates
 * the tree and bind wraps it without any ID lookups. The single public field and getRoot return
 * the same object, so code can use either one to add children.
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

public final class FragmentM4mMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configurationContainer;

  private FragmentM4mMeasurementBinding(@NonNull LinearLayout rootView,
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
  public static FragmentM4mMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters here. Attaching is left to the following
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time. This explicit check makes a null root
    // fail right away with the message "rootView", instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child. A root of another type throws
    // ClassCastException here.
    LinearLayout configurationContainer = (LinearLayout) rootView;

    return new FragmentM4mMeasurementBinding((LinearLayout) rootView, configurationContainer);
  }
}
