/*
 * Binds the adapter_protection_deepsettings_variable layout, a ConstraintLayout root with three
 * TextViews: newValueTextView, titleTextView and valueTextView. inflate produces the view tree and
 * bind checks each child by id, so a binding is only built when the layout still provides all
 * three.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class AdapterProtectionDeepsettingsVariableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newValueTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  /**
   * Private: bind is the sole entry, after its null checks.
   */
  private AdapterProtectionDeepsettingsVariableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newValueTextView, @NonNull TextView titleTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.newValueTextView = newValueTextView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProtectionDeepsettingsVariableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProtectionDeepsettingsVariableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps attaching under this method's control; a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_protection_deepsettings_variable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProtectionDeepsettingsVariableBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // The lookup order sets which name is reported when several views are missing: with
    // newValueTextView and valueTextView both absent, only newValueTextView appears in the
    // message.
    missingId: {
      id = R.id.newValueTextView;
      TextView newValueTextView = (TextView) rootView.findViewById(id);
      if (newValueTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new AdapterProtectionDeepsettingsVariableBinding((ConstraintLayout) rootView,
          newValueTextView, titleTextView, valueTextView);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
