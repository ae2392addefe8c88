/*
 * Binds the fragment_pair_tutorial layout: a ConstraintLayout root with two buttons, a Material
 * TabLayout and a ViewPager2, each held in a final field. inflate builds the tree and hands it to
 * bind, which resolves the four ids in field order and stops at the first one missing. getRoot
 * returns the root for the caller to display.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentPairTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeGuideButton;

  @NonNull
  public final Button startPairingButton;

  @NonNull
  public final TabLayout tutorialTabLayout;

  @NonNull
  public final ViewPager2 tutorialViewPager;

  /**
   * changeGuideButton and startPairingButton are both Buttons, so only their position in this list
   * keeps them apart; bind must pass them in the same order.
   */
  private FragmentPairTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeGuideButton, @NonNull Button startPairingButton,
      @NonNull TabLayout tutorialTabLayout, @NonNull ViewPager2 tutorialViewPager) {
    this.rootView = rootView;
    this.changeGuideButton = changeGuideButton;
    this.startPairingButton = startPairingButton;
    this.tutorialTabLayout = tutorialTabLayout;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params for that parent
    // while bind still gets the layout's root.
    View root = inflater.inflate(R.layout.fragment_pair_tutorial, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairTutorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.changeGuideButton;
      Button changeGuideButton = (Button) rootView.findViewById(id);
      if (changeGuideButton == null) {
        break missingId;
      }

      id = R.id.startPairingButton;
      Button startPairingButton = (Button) rootView.findViewById(id);
      if (startPairingButton == null) {
        break missingId;
      }

      id = R.id.tutorialTabLayout;
      TabLayout tutorialTabLayout = (TabLayout) rootView.findViewById(id);
      if (tutorialTabLayout == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager2 tutorialViewPager = (ViewPager2) rootView.findViewById(id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentPairTutorialBinding((ConstraintLayout) rootView, changeGuideButton,
          startPairingButton, tutorialTabLayout, tutorialViewPager);
    }
    // For example, if only tutorialViewPager is absent, id still holds R.id.tutorialViewPager from
    // the last lookup, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
