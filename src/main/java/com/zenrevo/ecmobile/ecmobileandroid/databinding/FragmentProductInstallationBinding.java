/*
 * Binds the fragment_product_installation layout: a ConstraintLayout root holding two buttons and
 * a ScrollView. Callers get an instance from inflate or bind. bind finds each id once, in field
 * order, and either returns a binding with all three views or throws, naming the first view it
 * could not find.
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

public final class FragmentProductInstallationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button augmentedRealityButton;

  @NonNull
  public final Button scanQRCodeButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * augmentedRealityButton and scanQRCodeButton are both Buttons, so the argument order in bind is
   * the only thing that assigns each one to its field.
   */
  private FragmentProductInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button augmentedRealityButton, @NonNull Button scanQRCodeButton,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.augmentedRealityButton = augmentedRealityButton;
    this.scanQRCodeButton = scanQRCodeButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is a separate step so that the returned
    // binding wraps the layout root.
    View root = inflater.inflate(R.layout.fragment_product_installation, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductInstallationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.augmentedRealityButton;
      Button augmentedRealityButton = (Button) rootView.findViewById(id);
      if (augmentedRealityButton == null) {
        break missingId;
      }

      // If augmentedRealityButton was found but scanQRCodeButton is absent, id stays at
      // R.id.scanQRCodeButton and the scrollView lookup is skipped.
      id = R.id.scanQRCodeButton;
      Button scanQRCodeButton = (Button) rootView.findViewById(id);
      if (scanQRCodeButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout.
      return new FragmentProductInstallationBinding((ConstraintLayout) rootView,
          augmentedRealityButton, scanQRCodeButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
