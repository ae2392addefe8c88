/*
 * Holds the views of fragment_smr_security: a LinearLayout root that is also exposed as
 * configurationContainer, and a RecyclerView. inflate builds the layout and delegates to bind.
 * bind looks up only the RecyclerView, so that is the only ID this class can report as missing.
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

public final class FragmentSmrSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configurationContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSmrSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configurationContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.configurationContainer = configurationContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the parent's layout parameters; attaching happens below only when
    // asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_smr_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrSecurityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so no lookup is needed and no ID is set before this
      // line.
      LinearLayout configurationContainer = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSmrSecurityBinding((LinearLayout) rootView, configurationContainer,
          recyclerView);
    }
    // Reached only after the RecyclerView lookup fails, so id always names recyclerView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
