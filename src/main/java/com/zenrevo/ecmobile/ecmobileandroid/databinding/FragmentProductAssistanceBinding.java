/*
 * Binds the fragment_product_assistance layout: a ConstraintLayout root holding two buttons and a
 * ScrollView, each exposed as a final field. Either inflate creates the tree and passes it to
 * bind, or bind runs on an existing tree. bind looks up the three ids in order and throws a
 * NullPointerException naming the first absent one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentProductAssistanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button contactCenterButton;

  @NonNull
  public final Button remoteAssistanceButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Both buttons share the type Button, so the order here and in the call at the end of bind must
   * agree, or the two fields get swapped.
   */
  private FragmentProductAssistanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contactCenterButton, @NonNull Button remoteAssistanceButton,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.contactCenterButton = contactCenterButton;
    this.remoteAssistanceButton = remoteAssistanceButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductAssistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductAssistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens below so that bind gets the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_product_assistance, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductAssistanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.contactCenterButton;
      Button contactCenterButton = (Button) rootView.findViewById(id);
      if (contactCenterButton == null) {
        break missingId;
      }

      id = R.id.remoteAssistanceButton;
      Button remoteAssistanceButton = (Button) rootView.findViewById(id);
      if (remoteAssistanceButton == null) {
        break missingId;
      }

      // A missing scrollView is noticed only after both buttons were found, so id then holds
      // R.id.scrollView when the block is left.
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new FragmentProductAssistanceBinding((ConstraintLayout) rootView, contactCenterButton,
          remoteAssistanceButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
