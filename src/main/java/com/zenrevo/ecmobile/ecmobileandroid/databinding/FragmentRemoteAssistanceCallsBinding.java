/*
 * Binds the views of the fragment_remote_assistance_calls layout, whose root is a
 * ConstraintLayout, to typed final fields so callers can reach them without their own lookups.
 * Either inflate overload creates the view tree and passes its root to bind. bind looks up seven
 * required children by id in a fixed order, then either builds the binding or throws on the first
 * child that is absent. Every field is set once in the private constructor, so a binding keeps the
 * views it was built from and never changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRemoteAssistanceCallsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addCallFloatinButton;

  @NonNull
  public final LinearLayout callsLayout;

  @NonNull
  public final RecyclerView callsRecyclerView;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialKeyboardEditText searchInputEditText;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  /**
   * Private, so bind is the only path that creates an instance, and it passes views it has already
   * checked against null.
   */
  private FragmentRemoteAssistanceCallsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addCallFloatinButton, @NonNull LinearLayout callsLayout,
      @NonNull RecyclerView callsRecyclerView, @NonNull LinearLayout noItemsLayout,
      @NonNull ProgressBar progressBar, @NonNull MaterialKeyboardEditText searchInputEditText,
      @NonNull TextInputLayout searchTextInputLayout) {
    this.rootView = rootView;
    this.addCallFloatinButton = addCallFloatinButton;
    this.callsLayout = callsLayout;
    this.callsRecyclerView = callsRecyclerView;
    this.noItemsLayout = noItemsLayout;
    this.progressBar = progressBar;
    this.searchInputEditText = searchInputEditText;
    this.searchTextInputLayout = searchTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // parameters and the returned view stays this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_calls, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.addCallFloatinButton;
      // findViewById searches rootView and its descendants. Its generic result is cast to the
      // declared type, so an element of another class raises ClassCastException here rather than
      // returning null.
      FloatingActionButton addCallFloatinButton = rootView.findViewById(id);
      if (addCallFloatinButton == null) {
        break missingId;
      }

      id = R.id.callsLayout;
      LinearLayout callsLayout = rootView.findViewById(id);
      if (callsLayout == null) {
        break missingId;
      }

      id = R.id.callsRecyclerView;
      RecyclerView callsRecyclerView = rootView.findViewById(id);
      if (callsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = rootView.findViewById(id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchInputEditText;
      MaterialKeyboardEditText searchInputEditText = rootView.findViewById(id);
      if (searchInputEditText == null) {
        break missingId;
      }

      id = R.id.searchTextInputLayout;
      TextInputLayout searchTextInputLayout = rootView.findViewById(id);
      if (searchTextInputLayout == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all seven lookups succeed, so a root of
      // another type throws ClassCastException at this point.
      return new FragmentRemoteAssistanceCallsBinding((ConstraintLayout) rootView,
          addCallFloatinButton, callsLayout, callsRecyclerView, noItemsLayout, progressBar,
          searchInputEditText, searchTextInputLayout);
    }
    // Example: if callsRecyclerView is absent, id still holds R.id.callsRecyclerView from the step
    // before the break, and getResourceName turns it into a name in the form
    // package:id/callsRecyclerView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
