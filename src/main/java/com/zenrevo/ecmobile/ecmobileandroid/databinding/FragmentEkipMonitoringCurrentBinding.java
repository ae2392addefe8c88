/*
 * Binds the currents monitoring layout to typed fields: a content layout, a progress bar and three
 * RecyclerViews. Callers create it through inflate, which inflates detached, attaches on request
 * and delegates to bind. They can also call bind on a view already inflated elsewhere. bind
 * resolves the five children in a fixed order and stops at the first absent one, so a binding
 * object only exists with every field non-null. The fields are final and set once by the private
 * constructor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipMonitoringCurrentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView currentRmsRecyclerView;

  @NonNull
  public final LinearLayout currentsContentLayout;

  @NonNull
  public final ProgressBar currentsProgressBar;

  @NonNull
  public final RecyclerView loadProfileTimersRecyclerView;

  @NonNull
  public final RecyclerView peakFactorRecyclerView;

  private FragmentEkipMonitoringCurrentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView currentRmsRecyclerView, @NonNull LinearLayout currentsContentLayout,
      @NonNull ProgressBar currentsProgressBar,
      @NonNull RecyclerView loadProfileTimersRecyclerView,
      @NonNull RecyclerView peakFactorRecyclerView) {
    this.rootView = rootView;
    this.currentRmsRecyclerView = currentRmsRecyclerView;
    this.currentsContentLayout = currentsContentLayout;
    this.currentsProgressBar = currentsProgressBar;
    this.loadProfileTimersRecyclerView = loadProfileTimersRecyclerView;
    this.peakFactorRecyclerView = peakFactorRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipMonitoringCurrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipMonitoringCurrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached while still using parent's
    // layout params. The same root object therefore reaches bind whether or not it is attached
    // next.
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_current, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipMonitoringCurrentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. If both currentsProgressBar and
    // peakFactorRecyclerView are absent, the break at the progress bar happens first and only its
    // name appears in the message.
    missingId: {
      RecyclerView currentRmsRecyclerView = rootView.findViewById(R.id.currentRmsRecyclerView);
      if (currentRmsRecyclerView == null) {
        id = R.id.currentRmsRecyclerView;
        break missingId;
      }

      LinearLayout currentsContentLayout = rootView.findViewById(R.id.currentsContentLayout);
      if (currentsContentLayout == null) {
        id = R.id.currentsContentLayout;
        break missingId;
      }

      // The found view is cast to the declared type. An element with this id but another widget
      // class throws ClassCastException instead of the missing-id exception.
      ProgressBar currentsProgressBar = rootView.findViewById(R.id.currentsProgressBar);
      if (currentsProgressBar == null) {
        id = R.id.currentsProgressBar;
        break missingId;
      }

      RecyclerView loadProfileTimersRecyclerView = rootView.findViewById(R.id.loadProfileTimersRecyclerView);
      if (loadProfileTimersRecyclerView == null) {
        id = R.id.loadProfileTimersRecyclerView;
        break missingId;
      }

      RecyclerView peakFactorRecyclerView = rootView.findViewById(R.id.peakFactorRecyclerView);
      if (peakFactorRecyclerView == null) {
        id = R.id.peakFactorRecyclerView;
        break missingId;
      }

      return new FragmentEkipMonitoringCurrentBinding((LinearLayout) rootView, currentRmsRecyclerView,
          currentsContentLayout, currentsProgressBar, loadProfileTimersRecyclerView,
          peakFactorRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
