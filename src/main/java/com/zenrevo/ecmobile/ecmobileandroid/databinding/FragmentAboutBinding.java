/*
 * Binds the fragment_about layout: a ConstraintLayout root with three text views, a LinearLayout
 * and a WebView. inflate creates the root and delegates to bind, which looks up the five children
 * in a fixed order. Every child is required, so bind's checks cover the container as well as the
 * views that show content. Only bind calls the private constructor, so every public field of a
 * binding is non-null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appCopyrightTextView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final TextView appVersionTextView;

  /**
   * Bound as a required child even though the binding holds no other reference to its contents;
   * removing its id from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * A live reference into the view tree, so any content loaded into it lives as long as that view,
   * not as long as this binding object.
   */
  @NonNull
  public final WebView termsWebView;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appCopyrightTextView, @NonNull TextView appNameTextView,
      @NonNull TextView appVersionTextView, @NonNull LinearLayout linearLayout3,
      @NonNull WebView termsWebView) {
    this.rootView = rootView;
    this.appCopyrightTextView = appCopyrightTextView;
    this.appNameTextView = appNameTextView;
    this.appVersionTextView = appVersionTextView;
    this.linearLayout3 = linearLayout3;
    this.termsWebView = termsWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives a root without container layout parameters that the caller
    // must add itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false for the inflater, so root is the fragment's ConstraintLayout; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.appCopyrightTextView;
      TextView appCopyrightTextView = rootView.findViewById(id);
      if (appCopyrightTextView == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      TextView appNameTextView = rootView.findViewById(id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.appVersionTextView;
      TextView appVersionTextView = rootView.findViewById(id);
      if (appVersionTextView == null) {
        break missingId;
      }

      // Found by the same id search as the views, so a LinearLayout with this id anywhere in the
      // tree satisfies the check; another class fails with ClassCastException.
      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.termsWebView;
      WebView termsWebView = rootView.findViewById(id);
      if (termsWebView == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root that is not a
      // ConstraintLayout.
      return new FragmentAboutBinding((ConstraintLayout) rootView, appCopyrightTextView, appNameTextView, appVersionTextView, linearLayout3, termsWebView);
    }
    // Order of lookup decides the message: with appNameTextView and termsWebView both missing,
    // appNameTextView is named, as package:id/appNameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
