/*
 * Binds the fragment_ekip_dashboard_alarm_warning layout, whose root is a LinearLayout, to seven
 * typed view references. The inflate overloads create the tree and hand it to bind. bind looks
 * each view up by id and fails on the first one missing, otherwise it builds the instance through
 * the private constructor, so every field of a returned binding is non-null.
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

public final class FragmentEkipDashboardAlarmWarningBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the object passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is the view found under the id of the same name, checked non-null by bind
   * before construction.
   */
  @NonNull
  public final RecyclerView alarmWarningsRecyclerView;

  @NonNull
  public final LinearLayout alarmsWarningsLayout;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final LinearLayout noWarningsLayout;

  @NonNull
  public final TextView noWarningsTextView;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private FragmentEkipDashboardAlarmWarningBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView alarmWarningsRecyclerView,
      @NonNull LinearLayout alarmsWarningsLayout, @NonNull ImageView imageView13,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView moreInfoButton,
      @NonNull LinearLayout noWarningsLayout, @NonNull TextView noWarningsTextView) {
    this.rootView = rootView;
    this.alarmWarningsRecyclerView = alarmWarningsRecyclerView;
    this.alarmsWarningsLayout = alarmsWarningsLayout;
    this.imageView13 = imageView13;
    this.loadingProgressBar = loadingProgressBar;
    this.moreInfoButton = moreInfoButton;
    this.noWarningsLayout = noWarningsLayout;
    this.noWarningsTextView = noWarningsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardAlarmWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipDashboardAlarmWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with the parent still given applies the parent's layout params and
    // returns the new root itself rather than the parent; the root is attached below only on
    // request.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere; the cast to LinearLayout happens only after all seven
   * lookups succeed, so a wrong root type shows up as ClassCastException rather than as a missing
   * view.
   */
  @NonNull
  public static FragmentEkipDashboardAlarmWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Checks run in a fixed order, and the first null stops the search with id left at that
      // view's id.
      id = R.id.alarmWarningsRecyclerView;
      RecyclerView alarmWarningsRecyclerView = rootView.findViewById(id);
      if (alarmWarningsRecyclerView == null) {
        break missingId;
      }

      id = R.id.alarmsWarningsLayout;
      LinearLayout alarmsWarningsLayout = rootView.findViewById(id);
      if (alarmsWarningsLayout == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.moreInfoButton;
      TextView moreInfoButton = rootView.findViewById(id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.noWarningsLayout;
      LinearLayout noWarningsLayout = rootView.findViewById(id);
      if (noWarningsLayout == null) {
        break missingId;
      }

      id = R.id.noWarningsTextView;
      TextView noWarningsTextView = rootView.findViewById(id);
      if (noWarningsTextView == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new FragmentEkipDashboardAlarmWarningBinding((LinearLayout) rootView,
          alarmWarningsRecyclerView, alarmsWarningsLayout, imageView13, loadingProgressBar,
          moreInfoButton, noWarningsLayout, noWarningsTextView);
    }
    // Turns the stopped-on id into its full resource name. For example, with loadingProgressBar
    // absent the message ends with that id's name, even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
