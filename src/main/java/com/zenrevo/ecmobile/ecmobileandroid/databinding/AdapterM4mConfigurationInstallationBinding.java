/*
 * Binds the adapter_m4m_configuration_installation layout, a ConstraintLayout root with three
 * TextViews, to typed fields. inflate builds the view tree from the layout and forwards it to
 * bind; bind looks up newVariableValueTextView, titleTextView and variableValueTextView in that
 * order and throws for the first one it cannot find.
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

public final class AdapterM4mConfigurationInstallationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newVariableValueTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView variableValueTextView;

  /**
   * Only bind calls this, and only with views it has checked for null.
   */
  private AdapterM4mConfigurationInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newVariableValueTextView, @NonNull TextView titleTextView,
      @NonNull TextView variableValueTextView) {
    this.rootView = rootView;
    this.newVariableValueTextView = newVariableValueTextView;
    this.titleTextView = titleTextView;
    this.variableValueTextView = variableValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterM4mConfigurationInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterM4mConfigurationInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only guides layout params because attaching is done separately;
    // attachToParent true demands a non-null parent.
    View root = inflater.inflate(R.layout.adapter_m4m_configuration_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterM4mConfigurationInstallationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // A break jumps past the return to the throw below, with id naming the lookup that just
    // failed; for a missing titleTextView, variableValueTextView is never searched.
    missingId: {
      id = R.id.newVariableValueTextView;
      TextView newVariableValueTextView = (TextView) rootView.findViewById(id);
      if (newVariableValueTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.variableValueTextView;
      TextView variableValueTextView = (TextView) rootView.findViewById(id);
      if (variableValueTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new AdapterM4mConfigurationInstallationBinding((ConstraintLayout) rootView,
          newVariableValueTextView, titleTextView, variableValueTextView);
    }
    // The message is the fixed prefix followed by the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
