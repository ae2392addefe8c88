/*
 * Binds the dialog_scroll_text layout, whose root is itself a ScrollView holding one text view.
 * bind treats the root as both the scroll view field and the root and only looks up the text view
 * by id. The inflate overloads produce the root and pass it to bind.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class DialogScrollTextBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the same object as rootView, so getRoot and this field refer to one ScrollView.
   */
  @NonNull
  public final ScrollView dialogScrollView;

  @NonNull
  public final TextView scrollTextView;

  private DialogScrollTextBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView dialogScrollView, @NonNull TextView scrollTextView) {
    this.rootView = rootView;
    this.dialogScrollView = dialogScrollView;
    this.scrollTextView = scrollTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScrollTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScrollTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the ScrollView itself and not parent.
    // A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_scroll_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScrollTextBinding bind(@NonNull View rootView) {
    // The root view itself is the dialog's scroll view.
    ScrollView dialogScrollView = (ScrollView) rootView;

    // The ScrollView cast above runs before any lookup, so a root of another type fails with
    // ClassCastException even when scrollTextView is present.
    int id;
    missingId: {
      id = R.id.scrollTextView;
      TextView scrollTextView = rootView.findViewById(id);
      if (scrollTextView == null) {
        break missingId;
      }

      return new DialogScrollTextBinding((ScrollView) rootView, dialogScrollView, scrollTextView);
    }
    // The only id that can reach here is scrollTextView, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
