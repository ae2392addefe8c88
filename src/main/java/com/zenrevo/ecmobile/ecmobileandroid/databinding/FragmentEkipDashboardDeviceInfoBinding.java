/*
 * Binds the fragment_ekip_dashboard_device_info layout, whose root is a RelativeLayout, to
 * thirteen typed view references of several kinds: text views, a button, an image button, image
 * views and a linear layout. inflate creates the tree detached, attaches it to the parent only
 * when asked, and passes it to bind. bind looks up each view by id in a fixed order and fails on
 * the first absent one. Only when all thirteen are found does it cast the root and call the
 * private constructor, so every field of a returned binding is non-null and refers to views of
 * that one tree.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipDashboardDeviceInfoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as the RelativeLayout that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view found under the id of the same name; the declared type must
   * match the layout's view, since the assignment from findViewById is unchecked and a mismatch
   * surfaces as ClassCastException.
   */
  @NonNull
  public final TextView cbSerialNumberTextView;

  @NonNull
  public final TextView cbTypeTextView;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final ImageView infoButtonImageView;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final TextView mainboardSWversionTextView;

  @NonNull
  public final ImageButton nameEditButton;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView titleCBSerialNumberTextView;

  @NonNull
  public final TextView titleMainboardSWversionTextView;

  @NonNull
  public final TextView titleTripUnitSWversionTextView;

  @NonNull
  public final TextView tripUnitSWversionTextView;

  @NonNull
  public final TextView tripUnitTypeTextView;

  /**
   * Private, so a binding with all thirteen views can only come from bind.
   */
  private FragmentEkipDashboardDeviceInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cbSerialNumberTextView, @NonNull TextView cbTypeTextView,
      @NonNull Button disconnectButton, @NonNull ImageView infoButtonImageView,
      @NonNull LinearLayout linearLayout12, @NonNull TextView mainboardSWversionTextView,
      @NonNull ImageButton nameEditButton, @NonNull ImageView productImageView,
      @NonNull TextView titleCBSerialNumberTextView,
      @NonNull TextView titleMainboardSWversionTextView,
      @NonNull TextView titleTripUnitSWversionTextView,
      @NonNull TextView tripUnitSWversionTextView, @NonNull TextView tripUnitTypeTextView) {
    this.rootView = rootView;
    this.cbSerialNumberTextView = cbSerialNumberTextView;
    this.cbTypeTextView = cbTypeTextView;
    this.disconnectButton = disconnectButton;
    this.infoButtonImageView = infoButtonImageView;
    this.linearLayout12 = linearLayout12;
    this.mainboardSWversionTextView = mainboardSWversionTextView;
    this.nameEditButton = nameEditButton;
    this.productImageView = productImageView;
    this.titleCBSerialNumberTextView = titleCBSerialNumberTextView;
    this.titleMainboardSWversionTextView = titleMainboardSWversionTextView;
    this.titleTripUnitSWversionTextView = titleTripUnitSWversionTextView;
    this.tripUnitSWversionTextView = tripUnitSWversionTextView;
    this.tripUnitTypeTextView = tripUnitTypeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root object itself, so views added to it later are reachable through it but not
    // through the fields.
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardDeviceInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardDeviceInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the new root and not the
    // parent, which is what bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_device_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree inflated from this layout; findViewById searches rootView and its
   * descendants.
   */
  @NonNull
  public static FragmentEkipDashboardDeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several views are missing,
      // because the first null stops the search.
      id = R.id.cbSerialNumberTextView;
      TextView cbSerialNumberTextView = rootView.findViewById(id);
      if (cbSerialNumberTextView == null) {
        break missingId;
      }

      id = R.id.cbTypeTextView;
      TextView cbTypeTextView = rootView.findViewById(id);
      if (cbTypeTextView == null) {
        break missingId;
      }

      id = R.id.disconnectButton;
      Button disconnectButton = rootView.findViewById(id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.infoButtonImageView;
      ImageView infoButtonImageView = rootView.findViewById(id);
      if (infoButtonImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = rootView.findViewById(id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.mainboardSWversionTextView;
      TextView mainboardSWversionTextView = rootView.findViewById(id);
      if (mainboardSWversionTextView == null) {
        break missingId;
      }

      id = R.id.nameEditButton;
      ImageButton nameEditButton = rootView.findViewById(id);
      if (nameEditButton == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImageView = rootView.findViewById(id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.titleCBSerialNumberTextView;
      TextView titleCBSerialNumberTextView = rootView.findViewById(id);
      if (titleCBSerialNumberTextView == null) {
        break missingId;
      }

      id = R.id.titleMainboardSWversionTextView;
      TextView titleMainboardSWversionTextView = rootView.findViewById(id);
      if (titleMainboardSWversionTextView == null) {
        break missingId;
      }

      id = R.id.titleTripUnitSWversionTextView;
      TextView titleTripUnitSWversionTextView = rootView.findViewById(id);
      if (titleTripUnitSWversionTextView == null) {
        break missingId;
      }

      id = R.id.tripUnitSWversionTextView;
      TextView tripUnitSWversionTextView = rootView.findViewById(id);
      if (tripUnitSWversionTextView == null) {
        break missingId;
      }

      id = R.id.tripUnitTypeTextView;
      TextView tripUnitTypeTextView = rootView.findViewById(id);
      if (tripUnitTypeTextView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; a root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new FragmentEkipDashboardDeviceInfoBinding((RelativeLayout) rootView,
          cbSerialNumberTextView, cbTypeTextView, disconnectButton, infoButtonImageView,
          linearLayout12, mainboardSWversionTextView, nameEditButton, productImageView,
          titleCBSerialNumberTextView, titleMainboardSWversionTextView,
          titleTripUnitSWversionTextView, tripUnitSWversionTextView, tripUnitTypeTextView);
    }
    // id holds the id of the view that stopped the search. For example, with disconnectButton
    // missing but the two text views before it present, the message names disconnectButton's
    // resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never see an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
