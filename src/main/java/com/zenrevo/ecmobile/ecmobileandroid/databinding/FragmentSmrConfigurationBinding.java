/*
 * Binds the fragment_smr_configuration layout to a LinearLayout root, two Buttons, a TextView, a
 * TabLayout and a WrapContentViewPager. bind finds five children by id in field order and throws
 * on the first absent one. configurationContainer is the root itself, so it is never looked up.
 * Each field is assigned once in the private constructor and never changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSmrConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activeProfileButton;

  /**
   * Refers to the same LinearLayout as rootView; it comes from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout configurationContainer;

  /**
   * Declared with the WrapContentViewPager class, so the layout element must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final WrapContentViewPager configurationViewpager;

  @NonNull
  public final TextView measuresTitleTextView2;

  @NonNull
  public final Button saveProfileButton;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentSmrConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull Button activeProfileButton, @NonNull LinearLayout configurationContainer,
      @NonNull WrapContentViewPager configurationViewpager,
      @NonNull TextView measuresTitleTextView2, @NonNull Button saveProfileButton,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.activeProfileButton = activeProfileButton;
    this.configurationContainer = configurationContainer;
    this.configurationViewpager = configurationViewpager;
    this.measuresTitleTextView2 = measuresTitleTextView2;
    this.saveProfileButton = saveProfileButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root for bind. Attaching through addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_smr_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.activeProfileButton;
      Button activeProfileButton = rootView.findViewById(id);
      if (activeProfileButton == null) {
        break missingId;
      }

      // The root is cast between the first and second lookups, so a root that is not a
      // LinearLayout throws ClassCastException before configurationViewpager is checked. Any later
      // failed lookup overwrites id before breaking.
      LinearLayout configurationContainer = (LinearLayout) rootView;

      id = R.id.configurationViewpager;
      WrapContentViewPager configurationViewpager = rootView.findViewById(id);
      if (configurationViewpager == null) {
        break missingId;
      }

      id = R.id.measuresTitleTextView2;
      TextView measuresTitleTextView2 = rootView.findViewById(id);
      if (measuresTitleTextView2 == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      Button saveProfileButton = rootView.findViewById(id);
      if (saveProfileButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentSmrConfigurationBinding((LinearLayout) rootView, activeProfileButton,
          configurationContainer, configurationViewpager, measuresTitleTextView2, saveProfileButton,
          tabLayout);
    }
    // Example: if tabLayout is the only missing view, the four earlier lookups pass, id is
    // R.id.tabLayout, and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
