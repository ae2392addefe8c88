/*
 * Binds the layout for a single measurement group: a title text view above a list, both under a
 * LinearLayout root. inflate builds the tree and bind searches it for the two children by ID
 * before the constructor stores them. If either is absent, bind throws with that view's resource
 * name, so returned instances always hold both views.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mMeasurementMeasureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView measureRecyclerView;

  @NonNull
  public final TextView measureTitleTextView;

  private FragmentM4mMeasurementMeasureItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView measureRecyclerView, @NonNull TextView measureTitleTextView) {
    this.rootView = rootView;
    this.measureRecyclerView = measureRecyclerView;
    this.measureTitleTextView = measureTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mMeasurementMeasureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mMeasurementMeasureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Actual attachment is the
    // separate addView step, and it throws NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_measure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mMeasurementMeasureItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The list is searched before the title. When only the title is missing, id ends as
    // R.id.measureTitleTextView, after the list lookup has already succeeded.
    missingId: {
      id = R.id.measureRecyclerView;
      RecyclerView measureRecyclerView = rootView.findViewById(id);
      if (measureRecyclerView == null) {
        break missingId;
      }

      id = R.id.measureTitleTextView;
      TextView measureTitleTextView = rootView.findViewById(id);
      if (measureTitleTextView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout. Otherwise bind throws
      // ClassCastException even though both children were found.
      return new FragmentM4mMeasurementMeasureItemBinding((LinearLayout) rootView,
          measureRecyclerView, measureTitleTextView);
    }
    // id holds the first ID that returned null, and getResourceName turns it into the readable
    // name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
