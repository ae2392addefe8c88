/*
 * Binds the fragment_ekip_dashboard_status_cbstatistics layout, whose root is a LinearLayout, to
 * six typed references. One of them, cbStatisticsFrameLayout, is the root itself rather than a
 * child found by id. inflate creates the tree and calls bind, which checks the five child lookups
 * in order and stops at the first one missing; otherwise it builds the instance through the
 * private constructor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipDashboardStatusCbstatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cbStatisticsContentLayout;

  /**
   * Same object as rootView, since bind uses the root for this field.
   */
  @NonNull
  public final LinearLayout cbStatisticsFrameLayout;

  @NonNull
  public final ProgressBar cbStatisticsProgressBar;

  @NonNull
  public final TextView measuresTitleTextView;

  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final RecyclerView statusCBStatisticsRecyclerView;

  /**
   * Private, so only bind, after its checks, can create instances.
   */
  private FragmentEkipDashboardStatusCbstatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cbStatisticsContentLayout,
      @NonNull LinearLayout cbStatisticsFrameLayout,
      @NonNull ProgressBar cbStatisticsProgressBar, @NonNull TextView measuresTitleTextView,
      @NonNull TextView moreInfoButton,
      @NonNull RecyclerView statusCBStatisticsRecyclerView) {
    this.rootView = rootView;
    this.cbStatisticsContentLayout = cbStatisticsContentLayout;
    this.cbStatisticsFrameLayout = cbStatisticsFrameLayout;
    this.cbStatisticsProgressBar = cbStatisticsProgressBar;
    this.measuresTitleTextView = measuresTitleTextView;
    this.moreInfoButton = moreInfoButton;
    this.statusCBStatisticsRecyclerView = statusCBStatisticsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply and the new root is returned; it is
    // attached below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_status_cbstatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so the five child ids must all be present
   * in the tree.
   */
  @NonNull
  public static FragmentEkipDashboardStatusCbstatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // This check runs first, so if this view is missing it is reported before any other.
      id = R.id.cbStatisticsContentLayout;
      LinearLayout cbStatisticsContentLayout = rootView.findViewById(id);
      if (cbStatisticsContentLayout == null) {
        break missingId;
      }

      // There is no lookup and no id update here: the root is cast directly. A root that is not a
      // LinearLayout throws ClassCastException at this step, before the remaining lookups run.
      LinearLayout cbStatisticsFrameLayout = (LinearLayout) rootView;

      id = R.id.cbStatisticsProgressBar;
      ProgressBar cbStatisticsProgressBar = rootView.findViewById(id);
      if (cbStatisticsProgressBar == null) {
        break missingId;
      }

      id = R.id.measuresTitleTextView;
      TextView measuresTitleTextView = rootView.findViewById(id);
      if (measuresTitleTextView == null) {
        break missingId;
      }

      id = R.id.moreInfoButton;
      TextView moreInfoButton = rootView.findViewById(id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.statusCBStatisticsRecyclerView;
      RecyclerView statusCBStatisticsRecyclerView = rootView.findViewById(id);
      if (statusCBStatisticsRecyclerView == null) {
        break missingId;
      }

      // Reached only when all five child lookups succeed; rootView appears both as the root and as
      // cbStatisticsFrameLayout.
      return new FragmentEkipDashboardStatusCbstatisticsBinding((LinearLayout) rootView,
          cbStatisticsContentLayout, cbStatisticsFrameLayout, cbStatisticsProgressBar,
          measuresTitleTextView, moreInfoButton, statusCBStatisticsRecyclerView);
    }
    // id still holds the id of the failed lookup. For example, if cbStatisticsProgressBar is
    // missing, the message names that resource, because the root cast in between does not change
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
