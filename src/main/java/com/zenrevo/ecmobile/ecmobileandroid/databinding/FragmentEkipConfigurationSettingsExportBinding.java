/*
 * Exposes six views of the fragment_ekip_configuration_settings_export layout: a Button, two
 * LinearLayouts, two TextViews and a ProgressBar. inflate builds the tree from the layout,
 * attaches it to the parent only on request, and passes the root to bind. bind fetches the views
 * in alphabetical order of ID and throws NullPointerException naming the first one it cannot find.
 * It matches the report export binding without the EditText and the value label.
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

public final class FragmentEkipConfigurationSettingsExportBinding implements ViewBinding {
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

  private FragmentEkipConfigurationSettingsExportBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEkipConfigurationSettingsExportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationSettingsExportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the inflater returns
    // the layout root and attaching is done by addView.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_settings_export, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationSettingsExportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the IDs are assigned; the first null one ends the search, leaving
    // id set to that ID.
    missingId: {
      id = R.id.exportButton;
      // findViewById searches the root itself and all its descendants.
      Button exportButton = (Button) rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.exportFileInfoLayout;
      LinearLayout exportFileInfoLayout = (LinearLayout) rootView.findViewById(id);
      if (exportFileInfoLayout == null) {
        break missingId;
      }

      id = R.id.exportLoadingLayout;
      LinearLayout exportLoadingLayout = (LinearLayout) rootView.findViewById(id);
      if (exportLoadingLayout == null) {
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

      // Casting the root to LinearLayout here requires the layout's top element to be one.
      return new FragmentEkipConfigurationSettingsExportBinding((LinearLayout) rootView, exportButton,
          exportFileInfoLayout, exportLoadingLayout, updateLogTextView, updateProgressBar,
          updateProgressTextView);
    }
    // For example, with every view present except updateProgressBar, id equals
    // R.id.updateProgressBar and the message ends in id/updateProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
