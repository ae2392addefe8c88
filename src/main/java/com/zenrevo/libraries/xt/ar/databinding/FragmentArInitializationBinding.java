/*
 * Wraps the inflated AR initialization layout in a typed object that holds its root
 * ConstraintLayout and its progress bar. Both inflate overloads end in bind, which looks up the
 * progress bar under the given root. If the progress bar is missing, bind throws a
 * NullPointerException that names the missing resource ID.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;

public final class FragmentArInitializationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar prgOperationProgress;

  private FragmentArInitializationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar prgOperationProgress) {
    this.rootView = rootView;
    this.prgOperationProgress = prgOperationProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArInitializationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArInitializationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ar_initialization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArInitializationBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block jumps to the error path, and a successful lookup returns
    // from inside it.
    missingId: {
      id = R.id.prg_operation_progress;
      ProgressBar prgOperationProgress = ViewBindings.findChildViewById(rootView, id);
      if (prgOperationProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentArInitializationBinding((ConstraintLayout) rootView, 
          prgOperationProgress);
    }
    // The numeric ID is turned into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
