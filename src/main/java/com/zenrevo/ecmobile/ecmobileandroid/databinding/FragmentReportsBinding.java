/*
 * Binds the fragment_reports layout, whose root is a LinearLayout, to four required child views
 * held in final fields. The inflate overloads create the tree and hand its root to bind. bind
 * finds filesRecyclerView, noItemsLayout, searchInputEditText and searchTextInputLayout by id in
 * that order, and throws on the first one that is absent.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final TextInputEditText searchInputEditText;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  private FragmentReportsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filesRecyclerView, @NonNull LinearLayout noItemsLayout,
      @NonNull TextInputEditText searchInputEditText,
      @NonNull TextInputLayout searchTextInputLayout) {
    this.rootView = rootView;
    this.filesRecyclerView = filesRecyclerView;
    this.noItemsLayout = noItemsLayout;
    this.searchInputEditText = searchInputEditText;
    this.searchTextInputLayout = searchTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is this layout's root. With attachToParent true, the
    // parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = rootView.findViewById(id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = rootView.findViewById(id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.searchInputEditText;
      // Here searchInputEditText is typed TextInputEditText, so the matching element in
      // fragment_reports must be that class or a subclass, or this assignment throws
      // ClassCastException.
      TextInputEditText searchInputEditText = rootView.findViewById(id);
      if (searchInputEditText == null) {
        break missingId;
      }

      id = R.id.searchTextInputLayout;
      TextInputLayout searchTextInputLayout = rootView.findViewById(id);
      if (searchTextInputLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of another class throws ClassCastException
      // once all four lookups have succeeded.
      return new FragmentReportsBinding((LinearLayout) rootView, filesRecyclerView, noItemsLayout,
          searchInputEditText, searchTextInputLayout);
    }
    // Example: if only searchTextInputLayout is missing, the first three lookups pass, id holds
    // R.id.searchTextInputLayout, and its resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
