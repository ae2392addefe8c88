/*
 * Holds typed references to the thirteen required child views of the
 * fragment_smr_configuration_iesettings_import layout, whose root is a LinearLayout. Either
 * inflate overload inflates that layout and passes its root to bind; bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up every child by id in a fixed order
 * and throws on the first one it does not find. As a result, an instance exists only when all
 * thirteen fields are non-null. The class holds nothing but these final references, and getRoot
 * returns the same root view that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrConfigurationIesettingsImportBinding implements ViewBinding {
  /**
   * The root view returned by getRoot. Because it is typed as LinearLayout, bind throws
   * ClassCastException if the inflated root is any other kind of view.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView itemsCountTextView;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final Button startImportButton;

  @NonNull
  public final TextView textView14;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before calling it.
   */
  private FragmentSmrConfigurationIesettingsImportBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelImportButton, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout importLoadingLayout, @NonNull LinearLayout importPagesLayout,
      @NonNull RecyclerView importPagesRecyclerView, @NonNull TextView itemsCountTextView,
      @NonNull LinearLayout noItemsLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView progressTextView, @NonNull Button startImportButton,
      @NonNull TextView textView14) {
    this.rootView = rootView;
    this.cancelImportButton = cancelImportButton;
    this.confirmLayout = confirmLayout;
    this.importFilesLayout = importFilesLayout;
    this.importFilesRecyclerView = importFilesRecyclerView;
    this.importLoadingLayout = importLoadingLayout;
    this.importPagesLayout = importPagesLayout;
    this.importPagesRecyclerView = importPagesRecyclerView;
    this.itemsCountTextView = itemsCountTextView;
    this.noItemsLayout = noItemsLayout;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.startImportButton = startImportButton;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationIesettingsImportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML get no container to
    // resolve against. Use the three-argument overload when the view will be placed in a known
    // ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationIesettingsImportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so that inflate returns the layout's own root rather than
    // parent. parent is used only to build LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_iesettings_import, parent, false);
    // Attaching is done here with addView, after inflation, so that the root can still be returned
    // and bound on its own.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationIesettingsImportBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id before calling findViewById, so any break out of this labeled block
    // leaves id holding the view that was not found. Falling through to the return means every
    // lookup succeeded.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported.
      // For example, if confirmLayout and progressBar are both absent, the exception names
      // confirmLayout.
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

      id = R.id.itemsCountTextView;
      TextView itemsCountTextView = rootView.findViewById(id);
      if (itemsCountTextView == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = rootView.findViewById(id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = rootView.findViewById(id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.startImportButton;
      Button startImportButton = rootView.findViewById(id);
      if (startImportButton == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. The found views are passed positionally,
      // so the argument order must match the constructor's parameter order exactly.
      return new FragmentSmrConfigurationIesettingsImportBinding((LinearLayout) rootView,
          cancelImportButton, confirmLayout, importFilesLayout, importFilesRecyclerView,
          importLoadingLayout, importPagesLayout, importPagesRecyclerView, itemsCountTextView,
          noItemsLayout, progressBar, progressTextView, startImportButton, textView14);
    }
    // Only reached after a break. It turns the numeric id into its full resource name, in
    // package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all or nothing: a missing view produces this exception and never a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
