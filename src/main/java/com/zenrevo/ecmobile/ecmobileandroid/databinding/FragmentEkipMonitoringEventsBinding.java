/*
 * Binds the events monitoring layout, a LinearLayout root, to eight typed child views: two
 * containers, a progress bar, a RecyclerView, three TextViews and an image. inflate inflates
 * detached, attaches on request and delegates to bind. bind is also the entry point for a view
 * inflated elsewhere. It looks the children up one after another and either constructs the binding
 * with all eight found or throws naming the first id that was not. Fields are final and set once
 * in the private constructor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipMonitoringEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eventsLayout;

  @NonNull
  public final ProgressBar eventsProgressBar;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final TextView eventsTititleTextView;

  @NonNull
  public final ImageView imageView13;

  /**
   * moreInfoButton is declared as a TextView, so the layout element with this id must be a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final LinearLayout noEventsLayout;

  @NonNull
  public final TextView noWarningsTextView;

  private FragmentEkipMonitoringEventsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventsLayout, @NonNull ProgressBar eventsProgressBar,
      @NonNull RecyclerView eventsRecyclerView, @NonNull TextView eventsTititleTextView,
      @NonNull ImageView imageView13, @NonNull TextView moreInfoButton,
      @NonNull LinearLayout noEventsLayout, @NonNull TextView noWarningsTextView) {
    this.rootView = rootView;
    this.eventsLayout = eventsLayout;
    this.eventsProgressBar = eventsProgressBar;
    this.eventsRecyclerView = eventsRecyclerView;
    this.eventsTititleTextView = eventsTititleTextView;
    this.imageView13 = imageView13;
    this.moreInfoButton = moreInfoButton;
    this.noEventsLayout = noEventsLayout;
    this.noWarningsTextView = noWarningsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipMonitoringEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringEventsBinding bind(@NonNull View rootView) {
    // id is assigned just before each break and read only on the error path after the block, so it
    // is always set when used.
    int id;
    missingId: {
      LinearLayout eventsLayout = rootView.findViewById(R.id.eventsLayout);
      if (eventsLayout == null) {
        id = R.id.eventsLayout;
        break missingId;
      }

      ProgressBar eventsProgressBar = rootView.findViewById(R.id.eventsProgressBar);
      if (eventsProgressBar == null) {
        id = R.id.eventsProgressBar;
        break missingId;
      }

      RecyclerView eventsRecyclerView = rootView.findViewById(R.id.eventsRecyclerView);
      if (eventsRecyclerView == null) {
        id = R.id.eventsRecyclerView;
        break missingId;
      }

      TextView eventsTititleTextView = rootView.findViewById(R.id.eventsTititleTextView);
      if (eventsTititleTextView == null) {
        id = R.id.eventsTititleTextView;
        break missingId;
      }

      // Example: with the first four children present and imageView13 absent, the break happens
      // here. moreInfoButton, noEventsLayout and noWarningsTextView are never searched, and the
      // exception names imageView13.
      ImageView imageView13 = rootView.findViewById(R.id.imageView13);
      if (imageView13 == null) {
        id = R.id.imageView13;
        break missingId;
      }

      TextView moreInfoButton = rootView.findViewById(R.id.moreInfoButton);
      if (moreInfoButton == null) {
        id = R.id.moreInfoButton;
        break missingId;
      }

      LinearLayout noEventsLayout = rootView.findViewById(R.id.noEventsLayout);
      if (noEventsLayout == null) {
        id = R.id.noEventsLayout;
        break missingId;
      }

      TextView noWarningsTextView = rootView.findViewById(R.id.noWarningsTextView);
      if (noWarningsTextView == null) {
        id = R.id.noWarningsTextView;
        break missingId;
      }

      return new FragmentEkipMonitoringEventsBinding((LinearLayout) rootView, eventsLayout,
          eventsProgressBar, eventsRecyclerView, eventsTititleTextView, imageView13, moreInfoButton,
          noEventsLayout, noWarningsTextView);
    }
    // getResourceName needs the id to exist in the app's resources, which holds because every id
    // recorded above comes from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
