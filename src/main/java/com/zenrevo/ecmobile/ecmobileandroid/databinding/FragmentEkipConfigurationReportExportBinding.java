/*
 * Provides typed access to eight views of the fragment_ekip_configuration_report_export layout: a
 * Button, an EditText, two LinearLayouts, three TextViews and a ProgressBar. inflate turns the
 * layout into a detached view tree, optionally adds it to the given parent and passes the root to
 * bind. bind checks each ID in alphabetical order and either returns a holder with every field
 * non-null or throws NullPointerException for the first absent ID.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipConfigurationReportExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout exportFileInfoLayout;

  @NonNull
  public final LinearLayout exportLoadingLayout;

  /**
   * Unlike the otherwise matching settings export binding, this holder also requires
   * reportNameEditText and valueLabelTextView.
   */
  @NonNull
  public final EditText reportNameEditText;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  @NonNull
  public final TextView valueLabelTextView;

  private FragmentEkipConfigurationReportExportBinding(@NonNull LinearLayout rootView,
      @NonNull Button exportButton, @NonNull LinearLayout exportFileInfoLayout,
      @NonNull LinearLayout exportLoadingLayout, @NonNull EditText reportNameEditText,
      @NonNull TextView updateLogTextView, @NonNull ProgressBar updateProgressBar,
      @NonNull TextView updateProgressTextView, @NonNull TextView valueLabelTextView) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.exportFileInfoLayout = exportFileInfoLayout;
    this.exportLoadingLayout = exportLoadingLayout;
    this.reportNameEditText = reportNameEditText;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
    this.valueLabelTextView = valueLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout reference that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationReportExportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationReportExportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent while
    // still returning the layout root itself.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_report_export, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationReportExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup so the throw below can report exactly which view was
      // absent.
      id = R.id.exportButton;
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

      id = R.id.reportNameEditText;
      // Cast to EditText; a view of another type with this ID would throw ClassCastException
      // rather than the missing-view error.
      EditText reportNameEditText = (EditText) rootView.findViewById(id);
      if (reportNameEditText == null) {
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

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = (TextView) rootView.findViewById(id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      // The root cast happens last, only after all eight lookups have succeeded.
      return new FragmentEkipConfigurationReportExportBinding((LinearLayout) rootView, exportButton,
          exportFileInfoLayout, exportLoadingLayout, reportNameEditText, updateLogTextView,
          updateProgressBar, updateProgressTextView, valueLabelTextView);
    }
    // Example: if exportButton exists but exportFileInfoLayout does not, the block breaks with id
    // set to R.id.exportFileInfoLayout and the message ends in id/exportFileInfoLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
