/*
 * Binds a layout whose root LinearLayout is itself the configuration container, so no child
 * lookups happen and bind cannot fail on a missing id. inflate inflates the layout detached,
 * attaches it when asked, and passes the root to bind.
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

public final class FragmentEkipMonitoringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configurationContainer;

  private FragmentEkipMonitoringBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEkipMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here, with a NullPointerException whose message is just
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same root object; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout configurationContainer = (LinearLayout) rootView;
    return new FragmentEkipMonitoringBinding((LinearLayout) rootView, configurationContainer);
  }
}
