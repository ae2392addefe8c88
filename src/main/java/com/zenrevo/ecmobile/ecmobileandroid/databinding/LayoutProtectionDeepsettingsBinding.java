/*
 * Binds the two text views of layout_protection_deepsettings, one for a name and one for a state,
 * to typed fields under a LinearLayout root. inflate creates the tree from the layout resource and
 * passes it to bind, which requires both views before it builds the object.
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

public final class LayoutProtectionDeepsettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameVariableTextView;

  @NonNull
  public final TextView stateVariableTextView;

  private LayoutProtectionDeepsettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameVariableTextView, @NonNull TextView stateVariableTextView) {
    this.rootView = rootView;
    this.nameVariableTextView = nameVariableTextView;
    this.stateVariableTextView = stateVariableTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProtectionDeepsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the LinearLayout root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProtectionDeepsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_protection_deepsettings, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProtectionDeepsettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Both text views are required; if nameVariableTextView is absent, stateVariableTextView is
      // not looked up, and only the first is reported.
      id = R.id.nameVariableTextView;
      TextView nameVariableTextView = rootView.findViewById(id);
      if (nameVariableTextView == null) {
        break missingId;
      }

      id = R.id.stateVariableTextView;
      TextView stateVariableTextView = rootView.findViewById(id);
      if (stateVariableTextView == null) {
        break missingId;
      }

      // bind must receive a LinearLayout; a view of any other class fails at this cast even when
      // both ids are found.
      return new LayoutProtectionDeepsettingsBinding((LinearLayout) rootView, nameVariableTextView,
          stateVariableTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
