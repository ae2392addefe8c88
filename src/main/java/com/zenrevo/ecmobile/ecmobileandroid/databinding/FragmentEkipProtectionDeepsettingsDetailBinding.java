/*
 * Binds the fragment_ekip_protection_deepsettings_detail layout, whose only required child is
 * protectionsRecyclerView under a ConstraintLayout root. Inflate creates the tree and bind finds
 * the recycler view, throwing a NullPointerException with its resource name if it is absent.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipProtectionDeepsettingsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView protectionsRecyclerView;

  private FragmentEkipProtectionDeepsettingsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView protectionsRecyclerView) {
    this.rootView = rootView;
    this.protectionsRecyclerView = protectionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the root is added to parent only when attachToParent is set,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_protection_deepsettings_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipProtectionDeepsettingsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup comes before the root cast, so a missing recycler view is reported even when
      // the root is not a ConstraintLayout.
      id = R.id.protectionsRecyclerView;
      RecyclerView protectionsRecyclerView = rootView.findViewById(id);
      if (protectionsRecyclerView == null) {
        break missingId;
      }

      // The root is cast only here, so a layout that has the recycler view but another root type
      // throws ClassCastException instead.
      return new FragmentEkipProtectionDeepsettingsDetailBinding((ConstraintLayout) rootView,
          protectionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
