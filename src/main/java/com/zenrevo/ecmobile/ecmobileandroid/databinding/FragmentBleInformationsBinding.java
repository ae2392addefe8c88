/*
 * Binds the fragment_ble_informations layout, a LinearLayout root holding six text views and one
 * button. bind looks up all seven children by id in a fixed order before handing them to the
 * private constructor. Either inflate overload produces the root and calls bind, so a binding
 * always starts with every field set. The fields are final, so the same views are held for the
 * whole life of the binding.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentBleInformationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView firmwareTextView;

  @NonNull
  public final TextView mtuTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView rssiTextView;

  @NonNull
  public final TextView stackTextView;

  /**
   * Must be a Button or subclass at bind time; a view of another class with this id fails the
   * assignment with ClassCastException.
   */
  @NonNull
  public final Button updateOTAButton;

  private FragmentBleInformationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull TextView firmwareTextView,
      @NonNull TextView mtuTextView, @NonNull TextView nameTextView,
      @NonNull TextView rssiTextView, @NonNull TextView stackTextView,
      @NonNull Button updateOTAButton) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.firmwareTextView = firmwareTextView;
    this.mtuTextView = mtuTextView;
    this.nameTextView = nameTextView;
    this.rssiTextView = rssiTextView;
    this.stackTextView = stackTextView;
    this.updateOTAButton = updateOTAButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleInformationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is returned unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleInformationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the result is the LinearLayout root that bind
    // casts, not parent; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_ble_informations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleInformationsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      // Seven lookups follow in a fixed order, and the first null ends the block. With mtuTextView
      // and rssiTextView both missing, only mtuTextView is reported and the later lookups never
      // run.
      id = R.id.addressTextView;
      TextView addressTextView = rootView.findViewById(id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.firmwareTextView;
      TextView firmwareTextView = rootView.findViewById(id);
      if (firmwareTextView == null) {
        break missingId;
      }

      id = R.id.mtuTextView;
      TextView mtuTextView = rootView.findViewById(id);
      if (mtuTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.rssiTextView;
      TextView rssiTextView = rootView.findViewById(id);
      if (rssiTextView == null) {
        break missingId;
      }

      id = R.id.stackTextView;
      TextView stackTextView = rootView.findViewById(id);
      if (stackTextView == null) {
        break missingId;
      }

      // updateOTAButton is checked last, so its absence is reported only when the six text views
      // were all found.
      id = R.id.updateOTAButton;
      Button updateOTAButton = rootView.findViewById(id);
      if (updateOTAButton == null) {
        break missingId;
      }

      // Reached only with all seven children found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentBleInformationsBinding((LinearLayout) rootView, addressTextView,
          firmwareTextView, mtuTextView, nameTextView, rssiTextView, stackTextView,
          updateOTAButton);
    }
    // The resource name of the first missing id is appended to the message, giving a name of the
    // form package:id/mtuTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
