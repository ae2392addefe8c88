/*
 * Binds the adapter_protection_deepsettings_value layout, a LinearLayout root with one TextView.
 * With just one child to check, bind needs no labeled block: it looks up valueTextView once and
 * either throws or builds the binding.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class AdapterProtectionDeepsettingsValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueTextView;

  private AdapterProtectionDeepsettingsValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProtectionDeepsettingsValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProtectionDeepsettingsValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.adapter_protection_deepsettings_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProtectionDeepsettingsValueBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself if it carries this id.
    TextView valueTextView = (TextView) rootView.findViewById(R.id.valueTextView);
    if (valueTextView == null) {
      // Uses the id constant directly since no other lookup can have failed.
      String missingId = rootView.getResources().getResourceName(R.id.valueTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails if the root is not a LinearLayout.
    return new AdapterProtectionDeepsettingsValueBinding((LinearLayout) rootView, valueTextView);
  }
}
