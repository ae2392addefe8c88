/*
 * Binds the fragment_product_commissioning layout: a ConstraintLayout root with three buttons and
 * a ScrollView in final fields. inflate builds the tree and passes it to bind, which checks the
 * four ids in order and throws a NullPointerException naming the first that is missing. Only a
 * complete set of found views produces an instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentProductCommissioningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectBluetoothButton;

  @NonNull
  public final Button connectCatalogueButton;

  @NonNull
  public final Button connectNfcButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The three Button parameters differ only by position, so bind must pass connectBluetoothButton,
   * connectCatalogueButton and connectNfcButton in this same order.
   */
  private FragmentProductCommissioningBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectBluetoothButton, @NonNull Button connectCatalogueButton,
      @NonNull Button connectNfcButton, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.connectBluetoothButton = connectBluetoothButton;
    this.connectCatalogueButton = connectCatalogueButton;
    this.connectNfcButton = connectNfcButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCommissioningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCommissioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_commissioning, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCommissioningBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.connectBluetoothButton;
      Button connectBluetoothButton = (Button) rootView.findViewById(id);
      if (connectBluetoothButton == null) {
        break missingId;
      }

      id = R.id.connectCatalogueButton;
      Button connectCatalogueButton = (Button) rootView.findViewById(id);
      if (connectCatalogueButton == null) {
        break missingId;
      }

      // Example: if connectNfcButton is absent, the first two lookups pass, id becomes
      // R.id.connectNfcButton, and the break skips the scrollView lookup.
      id = R.id.connectNfcButton;
      Button connectNfcButton = (Button) rootView.findViewById(id);
      if (connectNfcButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The bound view must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentProductCommissioningBinding((ConstraintLayout) rootView,
          connectBluetoothButton, connectCatalogueButton, connectNfcButton, scrollView);
    }
    // getResourceName maps the numeric id to its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
