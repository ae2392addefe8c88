/*
 * Holds the views of the dialog_textedit layout: a LinearLayout root with a label, a disclaimer
 * text view and an EditText. bind performs all lookups and is the only path to the private
 * constructor. Both inflate overloads create the root and delegate to it, so the inflate and bind
 * routes perform the same checks.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class DialogTexteditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disclaimerTextView;

  /**
   * editText is a live reference into the inflated tree, so reading its text later gives what was
   * typed, not what was present at bind time.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView labelTextView;

  private DialogTexteditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView disclaimerTextView, @NonNull EditText editText,
      @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.disclaimerTextView = disclaimerTextView;
    this.editText = editText;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTexteditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the root has no container layout
    // parameters until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTexteditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is passed as false, inflate returns the LinearLayout root rather than parent;
    // the later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_textedit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTexteditBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.disclaimerTextView;
      TextView disclaimerTextView = rootView.findViewById(id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.editText;
      // Any view with this id is accepted only if it is an EditText or subclass; otherwise the
      // assignment throws ClassCastException.
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogTexteditBinding((LinearLayout) rootView, disclaimerTextView, editText,
          labelTextView);
    }
    // The message names the first missing view in lookup order: with editText and labelTextView
    // both absent, only editText appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
