/*
 * Wraps the notifications dashboard layout in an object whose final fields point straight at its
 * views, so callers avoid repeated lookups. Control runs from inflate to bind to the private
 * constructor. inflate builds the view tree from the layout resource, bind finds each required
 * child by ID under the root, and the constructor only stores what bind found. If any child is
 * absent, bind throws instead of returning a partly filled binding, so every field of a returned
 * instance is non-null.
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

public final class FragmentM4mDashboardNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final LinearLayout noNotificationsLayout;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentM4mDashboardNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moreInfoButton, @NonNull LinearLayout noNotificationsLayout,
      @NonNull RecyclerView notificationRecyclerView, @NonNull LinearLayout notificationsLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.moreInfoButton = moreInfoButton;
    this.noNotificationsLayout = noNotificationsLayout;
    this.notificationRecyclerView = notificationRecyclerView;
    this.notificationsLayout = notificationsLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mDashboardNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form for callers that have no parent. Passing null and false makes the view tree
    // stand alone until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mDashboardNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching happens in the next step through addView. Calling with attachToParent true and a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is overwritten before every lookup, so after a break it still holds the ID that failed.
    // Lookups run in field order and stop at the first miss. For example, if the RecyclerView is
    // absent, id ends as R.id.notificationRecyclerView, and the last two views are never searched.
    missingId: {
      id = R.id.moreInfoButton;
      TextView moreInfoButton = rootView.findViewById(id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.noNotificationsLayout;
      LinearLayout noNotificationsLayout = rootView.findViewById(id);
      if (noNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.notificationRecyclerView;
      RecyclerView notificationRecyclerView = rootView.findViewById(id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.notificationsLayout;
      LinearLayout notificationsLayout = rootView.findViewById(id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentM4mDashboardNotificationsBinding((LinearLayout) rootView, moreInfoButton,
          noNotificationsLayout, notificationRecyclerView, notificationsLayout, progressBar);
    }
    // Converts the numeric ID into its full resource name, so the exception message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
