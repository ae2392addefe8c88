/*
 * Binds the dialog_weview layout, a RelativeLayout root holding a WebView and a title text view.
 * The inflate overloads create the root, and bind finds both children and builds the binding
 * through the private constructor. A missing child is reported by resource name, while a wrong
 * root type fails at the final cast.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class DialogWeviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final TextView titleTextView;

  private DialogWeviewBinding(@NonNull RelativeLayout rootView, @NonNull WebView contentWebView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the RelativeLayout root and not parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_weview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeviewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.contentWebView;
      // Lookup runs over rootView and its descendants; a view with this id that is not a WebView
      // fails the assignment with ClassCastException.
      WebView contentWebView = rootView.findViewById(id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, only after both
      // children were found.
      return new DialogWeviewBinding((RelativeLayout) rootView, contentWebView, titleTextView);
    }
    // contentWebView is searched first, so it is the one named when both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
