/*
 * Binds the fragment_bluetooth_connection layout: a ConstraintLayout root with a RecyclerView, a
 * LinearLayout, two buttons and a text view. bind resolves all five children in a fixed order and
 * builds the binding through its private constructor. Both inflate overloads end there, and a
 * missing child ends the call with a NullPointerException naming the first one not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentBluetoothConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as RecyclerView, so the view with this id must be a RecyclerView or subclass; another
   * class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RecyclerView foundItemsRecyclerView;

  /**
   * A required child like the others: its id must be present in the layout even though the binding
   * itself never reads it.
   */
  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button restartScanButton;

  @NonNull
  public final Button stopScanButton;

  @NonNull
  public final TextView textView10;

  private FragmentBluetoothConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView foundItemsRecyclerView, @NonNull LinearLayout noItemsLayout,
      @NonNull Button restartScanButton, @NonNull Button stopScanButton,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.foundItemsRecyclerView = foundItemsRecyclerView;
    this.noItemsLayout = noItemsLayout;
    this.restartScanButton = restartScanButton;
    this.stopScanButton = stopScanButton;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller gets the unattached root with no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false for the inflater, so root is this layout's ConstraintLayout rather
    // than parent. Adding it by hand means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bluetooth_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothConnectionBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.foundItemsRecyclerView;
      RecyclerView foundItemsRecyclerView = rootView.findViewById(id);
      if (foundItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = rootView.findViewById(id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.restartScanButton;
      Button restartScanButton = rootView.findViewById(id);
      if (restartScanButton == null) {
        break missingId;
      }

      id = R.id.stopScanButton;
      Button stopScanButton = rootView.findViewById(id);
      if (stopScanButton == null) {
        break missingId;
      }

      // textView10 is looked up last, so its absence is reported only when the other four children
      // were found.
      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a root that is not a ConstraintLayout.
      return new FragmentBluetoothConnectionBinding((ConstraintLayout) rootView,
          foundItemsRecyclerView, noItemsLayout, restartScanButton, stopScanButton, textView10);
    }
    // Only one id is reported: with noItemsLayout and stopScanButton both missing, the message
    // names noItemsLayout, which is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
