/*
 * Holds typed references to the views of the fragment_m4m_configuration_settings_export layout: an
 * export button, two LinearLayout sections, a progress bar and two text views. The inflate
 * overloads create the tree from the layout and pass it to bind, and bind can also be called on a
 * tree inflated elsewhere. bind searches for the six children in a fixed order and constructs the
 * holder only when every one is present. Otherwise it throws a NullPointerException naming the
 * first id not found. The fields are final, so the holder never points at different views after
 * construction.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mConfigurationSettingsExportBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from casting the passed root, so the layout's top element has to
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout exportFileInfoLayout;

  @NonNull
  public final LinearLayout exportLoadingLayout;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  /**
   * Private, so only bind creates instances, after it has checked that each argument was found.
   */
  private FragmentM4mConfigurationSettingsExportBinding(@NonNull LinearLayout rootView,
      @NonNull Button exportButton, @NonNull LinearLayout exportFileInfoLayout,
      @NonNull LinearLayout exportLoadingLayout, @NonNull TextView updateLogTextView,
      @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.exportFileInfoLayout = exportFileInfoLayout;
    this.exportLoadingLayout = exportLoadingLayout;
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
  public static FragmentM4mConfigurationSettingsExportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root carries no layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mConfigurationSettingsExportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater. When it is
    // set, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_settings_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mConfigurationSettingsExportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The search order matters only for the error message. With exportLoadingLayout and
    // updateProgressBar both absent, id still holds exportLoadingLayout's id at the break, so that
    // name is the one reported.
    missingId: {
      id = R.id.exportButton;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.exportFileInfoLayout;
      LinearLayout exportFileInfoLayout = rootView.findViewById(id);
      if (exportFileInfoLayout == null) {
        break missingId;
      }

      id = R.id.exportLoadingLayout;
      LinearLayout exportLoadingLayout = rootView.findViewById(id);
      if (exportLoadingLayout == null) {
        break missingId;
      }

      id = R.id.updateLogTextView;
      TextView updateLogTextView = rootView.findViewById(id);
      if (updateLogTextView == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = rootView.findViewById(id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressTextView;
      TextView updateProgressTextView = rootView.findViewById(id);
      if (updateProgressTextView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentM4mConfigurationSettingsExportBinding((LinearLayout) rootView, exportButton,
          exportFileInfoLayout, exportLoadingLayout, updateLogTextView, updateProgressBar,
          updateProgressTextView);
    }
    // Converts the failing id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
