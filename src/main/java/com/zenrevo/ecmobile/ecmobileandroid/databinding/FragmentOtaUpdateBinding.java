/*
 * Wraps the fragment_ota_update layout as a LinearLayout root plus nine typed child views, each
 * exposed as a final public field. A caller either calls inflate, which builds the tree from the
 * layout and passes it to bind, or calls bind on a tree that already exists. bind looks up every
 * id once and throws on the first one that is absent. The private constructor is the only writer
 * of the fields, so an instance keeps the same views for its whole life.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentOtaUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner appFileSpinner;

  @NonNull
  public final LinearLayout firmwareSelectionLayout;

  @NonNull
  public final Spinner stackFileSpinner;

  @NonNull
  public final Button startUpdateButton;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final ProgressBar updateLogProgressBar;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  /**
   * Several parameters share a type (two Spinners, two ProgressBars, two TextViews), so the
   * argument order in bind must match this list exactly; a swap would still compile but bind a
   * field to the wrong view.
   */
  private FragmentOtaUpdateBinding(@NonNull LinearLayout rootView, @NonNull Spinner appFileSpinner,
      @NonNull LinearLayout firmwareSelectionLayout, @NonNull Spinner stackFileSpinner,
      @NonNull Button startUpdateButton, @NonNull LinearLayout updateLayout,
      @NonNull ProgressBar updateLogProgressBar, @NonNull TextView updateLogTextView,
      @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
    this.rootView = rootView;
    this.appFileSpinner = appFileSpinner;
    this.firmwareSelectionLayout = firmwareSelectionLayout;
    this.stackFileSpinner = stackFileSpinner;
    this.startUpdateButton = startUpdateButton;
    this.updateLayout = updateLayout;
    this.updateLogProgressBar = updateLogProgressBar;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, so the root's own layout attributes are not applied until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the layout params fit it; attaching is done separately so that
    // bind always receives the layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_ota_update, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtaUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view not found, and
    // the later views are never checked.
    missingId: {
      id = R.id.appFileSpinner;
      Spinner appFileSpinner = (Spinner) rootView.findViewById(id);
      if (appFileSpinner == null) {
        break missingId;
      }

      id = R.id.firmwareSelectionLayout;
      LinearLayout firmwareSelectionLayout = (LinearLayout) rootView.findViewById(id);
      if (firmwareSelectionLayout == null) {
        break missingId;
      }

      id = R.id.stackFileSpinner;
      Spinner stackFileSpinner = (Spinner) rootView.findViewById(id);
      if (stackFileSpinner == null) {
        break missingId;
      }

      id = R.id.startUpdateButton;
      Button startUpdateButton = (Button) rootView.findViewById(id);
      if (startUpdateButton == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = (LinearLayout) rootView.findViewById(id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.updateLogProgressBar;
      ProgressBar updateLogProgressBar = (ProgressBar) rootView.findViewById(id);
      if (updateLogProgressBar == null) {
        break missingId;
      }

      id = R.id.updateLogTextView;
      TextView updateLogTextView = (TextView) rootView.findViewById(id);
      if (updateLogTextView == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = (ProgressBar) rootView.findViewById(id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressTextView;
      TextView updateProgressTextView = (TextView) rootView.findViewById(id);
      if (updateProgressTextView == null) {
        break missingId;
      }

      // The bound view itself must be a LinearLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new FragmentOtaUpdateBinding((LinearLayout) rootView, appFileSpinner,
          firmwareSelectionLayout, stackFileSpinner, startUpdateButton, updateLayout,
          updateLogProgressBar, updateLogTextView, updateProgressBar, updateProgressTextView);
    }
    // If, say, updateLayout were absent, the first four lookups succeed, id is left at
    // R.id.updateLayout, and getResourceName turns that number into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
