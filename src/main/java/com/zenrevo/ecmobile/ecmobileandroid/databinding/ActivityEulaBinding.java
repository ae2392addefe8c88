/*
 * Binds the activity_eula layout, rooted at a ConstraintLayout, to its agree and exit buttons, a
 * WebView for content, a TextView and a LinearLayout field named constraintLayout2. inflate()
 * builds the view tree from the layout and then calls bind(), which resolves the five children by
 * id in a fixed order and throws if any is absent. A returned binding therefore has every field
 * set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final LinearLayout constraintLayout2;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final TextView textView5;

  private ActivityEulaBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull LinearLayout constraintLayout2, @NonNull WebView contentWebView,
      @NonNull Button exitButton, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.constraintLayout2 = constraintLayout2;
    this.contentWebView = contentWebView;
    this.exitButton = exitButton;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      // The field is named constraintLayout2 but is typed LinearLayout; findViewById's result is
      // cast to that type, so a view of another class at this id raises ClassCastException.
      LinearLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.contentWebView;
      WebView contentWebView = rootView.findViewById(id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, so a missing
      // child is reported before a wrong root type would be.
      return new ActivityEulaBinding((ConstraintLayout) rootView, agreeButton, constraintLayout2,
          contentWebView, exitButton, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
