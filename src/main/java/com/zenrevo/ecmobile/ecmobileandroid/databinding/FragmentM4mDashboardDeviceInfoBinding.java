/*
 * Holds typed references to the eleven required children of the fragment_m4m_dashboard_device_info
 * layout, whose root is a LinearLayout. The children are a disconnect Button, a name-edit
 * ImageButton, two ImageViews, six TextViews for product name, model name and the firmware-version
 * and serial-number title and value pairs, and an inner LinearLayout. The inflate overloads build
 * the tree and pass it to bind, and bind can also wrap a tree built elsewhere. bind looks up each
 * child in a fixed order and constructs the holder only if all eleven are present. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mDashboardDeviceInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the passed root, so the layout's top element has
   * to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final TextView firmwareVersionTitleTextView;

  @NonNull
  public final TextView firmwareVersionValueTextView;

  @NonNull
  public final ImageView infoButtonImageView;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final TextView modelNameTextView;

  @NonNull
  public final ImageButton nameEditButton;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView productNameTextView;

  @NonNull
  public final TextView serialNumberTitleTextView;

  @NonNull
  public final TextView serialNumberValueTextView;

  /**
   * Private, so bind is the only source of instances, and it passes every view it found in this
   * parameter order.
   */
  private FragmentM4mDashboardDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button disconnectButton, @NonNull TextView firmwareVersionTitleTextView,
      @NonNull TextView firmwareVersionValueTextView, @NonNull ImageView infoButtonImageView,
      @NonNull LinearLayout linearLayout13, @NonNull TextView modelNameTextView,
      @NonNull ImageButton nameEditButton, @NonNull ImageView productImageView,
      @NonNull TextView productNameTextView, @NonNull TextView serialNumberTitleTextView,
      @NonNull TextView serialNumberValueTextView) {
    this.rootView = rootView;
    this.disconnectButton = disconnectButton;
    this.firmwareVersionTitleTextView = firmwareVersionTitleTextView;
    this.firmwareVersionValueTextView = firmwareVersionValueTextView;
    this.infoButtonImageView = infoButtonImageView;
    this.linearLayout13 = linearLayout13;
    this.modelNameTextView = modelNameTextView;
    this.nameEditButton = nameEditButton;
    this.productImageView = productImageView;
    this.productNameTextView = productNameTextView;
    this.serialNumberTitleTextView = serialNumberTitleTextView;
    this.serialNumberValueTextView = serialNumberValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mDashboardDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller receives a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mDashboardDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to produce layout parameters for the root. Attaching is
    // done by addView afterwards, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardDeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before each search, so when a lookup returns null the break leaves id on
    // that view. For example, if disconnectButton is found but firmwareVersionTitleTextView is
    // not, the exception names firmwareVersionTitleTextView, whatever else is missing later in the
    // list.
    missingId: {
      id = R.id.disconnectButton;
      Button disconnectButton = rootView.findViewById(id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.firmwareVersionTitleTextView;
      TextView firmwareVersionTitleTextView = rootView.findViewById(id);
      if (firmwareVersionTitleTextView == null) {
        break missingId;
      }

      id = R.id.firmwareVersionValueTextView;
      TextView firmwareVersionValueTextView = rootView.findViewById(id);
      if (firmwareVersionValueTextView == null) {
        break missingId;
      }

      id = R.id.infoButtonImageView;
      ImageView infoButtonImageView = rootView.findViewById(id);
      if (infoButtonImageView == null) {
        break missingId;
      }

      // linearLayout13 is checked like the other views, so a layout without it fails to bind even
      // though it has no text or image role of its own.
      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = rootView.findViewById(id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = R.id.modelNameTextView;
      TextView modelNameTextView = rootView.findViewById(id);
      if (modelNameTextView == null) {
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

      id = R.id.productNameTextView;
      TextView productNameTextView = rootView.findViewById(id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberTitleTextView;
      TextView serialNumberTitleTextView = rootView.findViewById(id);
      if (serialNumberTitleTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberValueTextView;
      TextView serialNumberValueTextView = rootView.findViewById(id);
      if (serialNumberValueTextView == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentM4mDashboardDeviceInfoBinding((LinearLayout) rootView, disconnectButton,
          firmwareVersionTitleTextView, firmwareVersionValueTextView, infoButtonImageView,
          linearLayout13, modelNameTextView, nameEditButton, productImageView, productNameTextView,
          serialNumberTitleTextView, serialNumberValueTextView);
    }
    // getResourceName maps the failing id to its resource name, so the message identifies the view
    // rather than giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
