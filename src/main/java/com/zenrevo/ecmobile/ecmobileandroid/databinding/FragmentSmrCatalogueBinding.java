/*
 * Binds the fragment_smr_catalogue layout, which has a LinearLayout root and one child found by
 * id, catalogueRecyclerView. configurationContainer is never searched for, because bind reuses the
 * root itself, so getRoot and that field return the same object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrCatalogueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView catalogueRecyclerView;

  /**
   * Same object as rootView; bind sets it from the cast root.
   */
  @NonNull
  public final LinearLayout configurationContainer;

  private FragmentSmrCatalogueBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView catalogueRecyclerView,
      @NonNull LinearLayout configurationContainer) {
    this.rootView = rootView;
    this.catalogueRecyclerView = catalogueRecyclerView;
    this.configurationContainer = configurationContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrCatalogueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as this layout's root. With attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_smr_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrCatalogueBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.catalogueRecyclerView;
      RecyclerView catalogueRecyclerView = rootView.findViewById(id);
      if (catalogueRecyclerView == null) {
        break missingId;
      }

      // The root doubles as configurationContainer, so it needs no lookup and no missing-id check.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout configurationContainer = (LinearLayout) rootView;

      return new FragmentSmrCatalogueBinding((LinearLayout) rootView, catalogueRecyclerView,
          configurationContainer);
    }
    // Reached only when catalogueRecyclerView is absent, since that is the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
