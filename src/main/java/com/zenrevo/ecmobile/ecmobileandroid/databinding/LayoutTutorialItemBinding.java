/*
 * Binds the tutorial item layout, whose ScrollView root holds an image view and four text views
 * (title, subtitle, abstract and description), to public final fields. inflate creates the tree
 * and defers to bind. bind checks the five ids one after another and builds the object only when
 * every one resolves, so each field of a returned binding is non-null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutTutorialItemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView abstractTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView screenImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutTutorialItemBinding(@NonNull ScrollView rootView,
      @NonNull TextView abstractTextView, @NonNull TextView descriptionTextView,
      @NonNull ImageView screenImageView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.abstractTextView = abstractTextView;
    this.descriptionTextView = descriptionTextView;
    this.screenImageView = screenImageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, so code that adds this binding to a hierarchy adds the scroll
    // container that holds the other views.
    return rootView;
  }

  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; passing true as the third argument would return
    // parent instead of the ScrollView root.
    View root = inflater.inflate(R.layout.layout_tutorial_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires parent to be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTutorialItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run in the order abstract, description, screen image, subtitle and title. Example:
      // if subtitleTextView and titleTextView are both missing, the block is left at subtitle, and
      // the exception names only that id.
      id = R.id.abstractTextView;
      TextView abstractTextView = rootView.findViewById(id);
      if (abstractTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.screenImageView;
      ImageView screenImageView = rootView.findViewById(id);
      if (screenImageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException for any other root type, and it is
      // reached only after all five lookups have passed.
      return new LayoutTutorialItemBinding((ScrollView) rootView, abstractTextView,
          descriptionTextView, screenImageView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
