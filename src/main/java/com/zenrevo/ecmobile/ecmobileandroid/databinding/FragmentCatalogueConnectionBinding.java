/*
 * Binds the views of the fragment_catalogue_connection layout to typed fields. Either inflate
 * builds the view tree and hands its root to bind, or a caller passes an existing root to bind
 * directly. bind finds the one RecyclerView and returns a holder, or throws NullPointerException
 * if that view is absent, so a holder never carries a null field.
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

public final class FragmentCatalogueConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView guideRecyclerView;

  private FragmentCatalogueConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView guideRecyclerView) {
    this.rootView = rootView;
    this.guideRecyclerView = guideRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogueConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogueConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below, so calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_catalogue_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogueConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideRecyclerView;
      RecyclerView guideRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      return new FragmentCatalogueConnectionBinding((LinearLayout) rootView, guideRecyclerView);
    }
    // id still holds the ID whose lookup failed, so the message names that view in package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
