/*
 * Binds the fragment_ekip_protection_deepsettings layout, exposing its title text, recycler view
 * and root LinearLayout as fields. Inflate creates the tree and calls bind, which looks up the two
 * children, fails with a NullPointerException naming the first one absent, and otherwise builds
 * the binding. deepSettingsCurrentFragmentContentLayout is the root itself, the same object
 * getRoot returns.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipProtectionDeepsettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deepSettingsCurrentFragmentContentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private FragmentEkipProtectionDeepsettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deepSettingsCurrentFragmentContentLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deepSettingsCurrentFragmentContentLayout = deepSettingsCurrentFragmentContentLayout;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root belongs to no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards gives the root the parent's layout params
    // while leaving attaching to the flag; a null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_ekip_protection_deepsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout deepSettingsCurrentFragmentContentLayout = (LinearLayout) rootView;

      // recyclerView is checked before titleTextView, so if both are missing only recyclerView
      // appears in the message.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentEkipProtectionDeepsettingsBinding((LinearLayout) rootView,
          deepSettingsCurrentFragmentContentLayout, recyclerView, titleTextView);
    }
    // getResourceName turns the integer id into a readable name in the form package:id/name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
