/*
 * Holds typed references to sixteen views of the fragment_ekip_configuration_settings_import
 * layout, so callers do not have to look them up again. Both inflate overloads build the view tree
 * without attaching it, attach it to the parent only when asked, and then pass it to bind. bind
 * finds each view by id, stops at the first one that is absent, and otherwise builds the instance
 * through the private constructor. The fields are final and set once, so a binding always refers
 * to the tree it was built from, and a re-inflated layout needs a new binding.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing which
 * layout it holds.
 */
public final class FragmentEkipConfigurationSettingsImportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the given root to ConstraintLayout
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view found under the id of the same name in the root's tree, and
   * bind refuses to build an instance while any of them is missing, so none of them is ever null.
   */
  @NonNull
  public final Button cancelImportButton;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final LinearLayout importFilesLayout;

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
   * Private, so bind is the only way to create an instance, which keeps every field non-null.
   */
  private FragmentEkipConfigurationSettingsImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelImportButton, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout importLoadingLayout, @NonNull LinearLayout importPagesLayout,
      @NonNull RecyclerView importPagesRecyclerView, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout noItemsLayout,
      @NonNull Button startImportButton, @NonNull TextView textView29, @NonNull TextView textView9,
      @NonNull TextView updateLogTextView, @NonNull ProgressBar updateProgressBar,
      @NonNull TextView updateProgressTextView) {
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
    this.textView29 = textView29;
    this.textView9 = textView9;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationSettingsImportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationSettingsImportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when a parent is given. The parent still supplies layout
    // params, and LayoutInflater then returns the inflated root instead of the parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_settings_import, parent, false);
    // attachToParent true needs a non-null parent; with a null parent this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree already inflated from this layout, not only one made by inflate; it throws
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentEkipConfigurationSettingsImportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order and each one breaks out on null, so only the first
      // missing view is reported even when several are absent.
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

      // Reached only when all sixteen lookups have succeeded; the cast of rootView happens here,
      // after the lookups.
      return new FragmentEkipConfigurationSettingsImportBinding((ConstraintLayout) rootView,
          cancelImportButton, confirmLayout, importFilesLayout, importFilesRecyclerView,
          importLoadingLayout, importPagesLayout, importPagesRecyclerView, linearLayout4,
          linearLayout5, noItemsLayout, startImportButton, textView29, textView9,
          updateLogTextView, updateProgressBar, updateProgressTextView);
    }
    // id still holds the last value assigned before the break. For example, if cancelImportButton
    // is found but confirmLayout is not, the message names confirmLayout's resource in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is created on this path, so the caller never receives a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
