/*
 * Holds a typed reference to the single required RecyclerView, signalsRecyclerView, in the
 * fragment_smr_configuration_signals layout, which has a LinearLayout root. The inflate overloads
 * inflate the layout and delegate to bind. bind finds the view by id or throws, naming it, so an
 * instance always has the field set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrConfigurationSignalsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind's cast throws ClassCastException if the layout root is any
   * other type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView signalsRecyclerView;

  private FragmentSmrConfigurationSignalsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView signalsRecyclerView) {
    this.rootView = rootView;
    this.signalsRecyclerView = signalsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationSignalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned; parent only shapes its
    // LayoutParams. The addView below performs any attaching.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_signals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationSignalsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.signalsRecyclerView;
      RecyclerView signalsRecyclerView = rootView.findViewById(id);
      if (signalsRecyclerView == null) {
        break missingId;
      }

      // Reached only when signalsRecyclerView is non-null. The cast ties this binding to a
      // LinearLayout root.
      return new FragmentSmrConfigurationSignalsBinding((LinearLayout) rootView,
          signalsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message gives the missing view's package:type/entry resource name, resolved
    // from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
