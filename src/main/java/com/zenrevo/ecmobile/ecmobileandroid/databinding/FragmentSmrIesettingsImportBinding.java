/*
 * Gives typed access to the views of fragment_smr_iesettings_import: two linear layouts, a
 * RecyclerView and a button under a ConstraintLayout root. Callers either inflate the layout here
 * or pass an existing root to bind. bind finds the four children in order and fails fast, naming
 * the first ID it cannot find.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrIesettingsImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout importFilesLayout;

  @NonNull
  public final RecyclerView importFilesRecyclerView;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button startImportButton;

  private FragmentSmrIesettingsImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout noItemsLayout, @NonNull Button startImportButton) {
    this.rootView = rootView;
    this.importFilesLayout = importFilesLayout;
    this.importFilesRecyclerView = importFilesRecyclerView;
    this.noItemsLayout = noItemsLayout;
    this.startImportButton = startImportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrIesettingsImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrIesettingsImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the parent only supplies layout parameters; when attachToParent is
    // true the parent is added to explicitly and must not be null.
    View root = inflater.inflate(R.layout.fragment_smr_iesettings_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrIesettingsImportBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit: any failed lookup breaks out with id still set to
    // the view that was missing.
    missingId: {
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

      // Only the root is cast; a root of another type throws ClassCastException even after every
      // child was found.
      return new FragmentSmrIesettingsImportBinding((ConstraintLayout) rootView, importFilesLayout,
          importFilesRecyclerView, noItemsLayout, startImportButton);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // missing view rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
