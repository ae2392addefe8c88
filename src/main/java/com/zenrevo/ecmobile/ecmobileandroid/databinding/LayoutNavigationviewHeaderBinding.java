/*
 * Binds the navigation header layout: one ImageView and three TextViews, looked up by the ids
 * profileAcronymTextView, profileLinkTextView and profileTextView, on a LinearLayout root. inflate
 * produces the tree and passes it to bind. bind resolves all four ids before building the
 * instance, so a returned binding has every field set. Any missing view stops the process with a
 * NullPointerException that names it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class LayoutNavigationviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileAcronymTextView;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final TextView profileLinkTextView;

  @NonNull
  public final TextView profileTextView;

  /**
   * The constructor is private, so instances come only from bind, after all four lookups have
   * returned non-null views.
   */
  private LayoutNavigationviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileAcronymTextView, @NonNull ImageView profileImageView,
      @NonNull TextView profileLinkTextView, @NonNull TextView profileTextView) {
    this.rootView = rootView;
    this.profileAcronymTextView = profileAcronymTextView;
    this.profileImageView = profileImageView;
    this.profileLinkTextView = profileLinkTextView;
    this.profileTextView = profileTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent inform the root's layout params without attaching it; the
    // explicit addView then runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_navigationview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationviewHeaderBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // If profileImageView were absent, the break would happen with id equal to
    // R.id.profileImageView, and the profileLinkTextView and profileTextView lookups would never
    // run.
    missingId: {
      id = R.id.profileAcronymTextView;
      TextView profileAcronymTextView = (TextView) rootView.findViewById(id);
      if (profileAcronymTextView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = (ImageView) rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLinkTextView;
      TextView profileLinkTextView = (TextView) rootView.findViewById(id);
      if (profileLinkTextView == null) {
        break missingId;
      }

      id = R.id.profileTextView;
      TextView profileTextView = (TextView) rootView.findViewById(id);
      if (profileTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new LayoutNavigationviewHeaderBinding((LinearLayout) rootView, profileAcronymTextView,
          profileImageView, profileLinkTextView, profileTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
