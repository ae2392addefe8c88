/*
 * Wraps the adapter_smr_catalogue_item layout in an object holding its root ConstraintLayout and
 * its image and two text views. Both inflate overloads end in bind, and bind is the only caller of
 * the private constructor. An instance therefore exists only after every required view was found.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class AdapterSmrCatalogueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView abstractTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private AdapterSmrCatalogueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView abstractTextView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.abstractTextView = abstractTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSmrCatalogueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout parameters from, so the root
    // carries none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSmrCatalogueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root and not the
    // parent, which bind needs. Passing parent still gives that root matching layout parameters.
    // Attaching by hand means attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_smr_catalogue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSmrCatalogueItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.abstractTextView;
      TextView abstractTextView = rootView.findViewById(id);
      if (abstractTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new AdapterSmrCatalogueItemBinding((ConstraintLayout) rootView, abstractTextView,
          imageView, titleTextView);
    }
    // Only the first absent view in lookup order is named. If imageView and titleTextView are both
    // missing, the message ends with a name of the form package:id/imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
