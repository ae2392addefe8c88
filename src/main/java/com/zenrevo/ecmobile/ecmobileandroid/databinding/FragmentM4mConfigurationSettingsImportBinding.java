/*
 * Holds typed references to the seventeen required children of the
 * fragment_m4m_configuration_settings_import layout, whose root is a ConstraintLayout. The
 * children are two Buttons, two RecyclerViews, seven LinearLayouts, five TextViews and a
 * ProgressBar. The inflate overloads build the tree and pass it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind looks up every child in a fixed order and builds the holder only
 * if each lookup succeeds. Otherwise it throws a NullPointerException that names the first missing
 * id. The holder does not configure any view; it only exposes them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mConfigurationSettingsImportBinding implements ViewBinding {
  /**
   * Unlike the configuration bindings in this package whose root is a LinearLayout, this root is a
   * ConstraintLayout. bind casts to that type, so the layout's top element must match.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelImportButton;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final LinearLayout importFilesLayout;

  /**
   * One of two list views exposed here. Nothing in this class sets an adapter or layout manager on
   * either of them.
   */
  @NonNull
  public final RecyclerView importFilesRecyclerView;

  @NonNull
  public final LinearLayout importLoadingLayout;

  @NonNull
  public final LinearLayout importPagesLayout;

  @NonNull
  public final RecyclerView importPagesRecyclerView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button startImportButton;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  /**
   * Private. bind passes its arguments in the same order as these parameters, so adding a view
   * means changing the field, this signature and the call in bind together.
   */
  private FragmentM4mConfigurationSettingsImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelImportButton, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout importLoadingLayout, @NonNull LinearLayout importPagesLayout,
      @NonNull RecyclerView importPagesRecyclerView, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout noItemsLayout,
      @NonNull Button startImportButton, @NonNull TextView textView10, @NonNull TextView textView29,
      @NonNull TextView textView9, @NonNull TextView updateLogTextView,
      @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
    this.rootView = rootView;
    this.cancelImportButton = cancelImportButton;
    this.confirmLayout = confirmLayout;
    this.importFilesLayout = importFilesLayout;
    this.importFilesRecyclerView = importFilesRecyclerView;
    this.importLoadingLayout = importLoadingLayout;
    this.importPagesLayout = importPagesLayout;
    this.importPagesRecyclerView = importPagesRecyclerView;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.noItemsLayout = noItemsLayout;
    this.startImportButton = startImportButton;
    this.textView10 = textView10;
    this.textView29 = textView29;
    this.textView9 = textView9;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mConfigurationSettingsImportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the result is a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mConfigurationSettingsImportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent for layout parameters. Attaching is done afterwards by
    // addView, which throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_settings_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mConfigurationSettingsImportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Seventeen lookups run in the order written, and the first null one ends the block. For
    // example, if textView29 and textView9 are both missing, textView29 is checked first, so its
    // name appears in the message.
    missingId: {
      id = R.id.cancelImportButton;
      Button cancelImportButton = rootView.findViewById(id);
      if (cancelImportButton == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      LinearLayout confirmLayout = rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.importFilesLayout;
      LinearLayout importFilesLayout = rootView.findViewById(id);
      if (importFilesLayout == null) {
        break missingId;
      }

      id = R.id.importFilesRecyclerView;
      RecyclerView importFilesRecyclerView = rootView.findViewById(id);
      if (importFilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.importLoadingLayout;
      LinearLayout importLoadingLayout = rootView.findViewById(id);
      if (importLoadingLayout == null) {
        break missingId;
      }

      id = R.id.importPagesLayout;
      LinearLayout importPagesLayout = rootView.findViewById(id);
      if (importPagesLayout == null) {
        break missingId;
      }

      id = R.id.importPagesRecyclerView;
      RecyclerView importPagesRecyclerView = rootView.findViewById(id);
      if (importPagesRecyclerView == null) {
        break missingId;
      }

      // linearLayout4 and linearLayout5 are required like every other child. If either is absent
      // from the layout, the whole bind fails.
      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = rootView.findViewById(id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = rootView.findViewById(id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.startImportButton;
      Button startImportButton = rootView.findViewById(id);
      if (startImportButton == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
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

      // All seventeen views were found at this point. The ConstraintLayout cast is the last step
      // that can fail.
      return new FragmentM4mConfigurationSettingsImportBinding((ConstraintLayout) rootView,
          cancelImportButton, confirmLayout, importFilesLayout, importFilesRecyclerView,
          importLoadingLayout, importPagesLayout, importPagesRecyclerView, linearLayout4,
          linearLayout5, noItemsLayout, startImportButton, textView10, textView29, textView9,
          updateLogTextView, updateProgressBar, updateProgressTextView);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
