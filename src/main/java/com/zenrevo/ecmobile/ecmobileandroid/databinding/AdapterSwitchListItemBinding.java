/*
 * Inflates or wraps the adapter_switch_list_item layout and keeps typed references to its
 * ConstraintLayout root and four children: an image, two text views and a SwitchMaterial. inflate
 * always funnels into bind, which looks each child up once and hands them to the private
 * constructor. The fields are final, so a view later swapped out of the tree stays referenced here
 * while the new one does not.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AdapterSwitchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView previewTextItem;

  /**
   * findViewById returns whatever view carries this id, and the assignment in bind casts it to
   * SwitchMaterial. A plain Switch or other class with that id throws ClassCastException there
   * instead of being reported as missing.
   */
  @NonNull
  public final SwitchMaterial switchItem;

  @NonNull
  public final TextView textItem;

  private AdapterSwitchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemImageView, @NonNull TextView previewTextItem,
      @NonNull SwitchMaterial switchItem, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.previewTextItem = previewTextItem;
    this.switchItem = switchItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSwitchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSwitchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated item and not the parent. A true
    // attachToParent needs a non-null parent, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.adapter_switch_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSwitchListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id it was looking for, which is then reported.
    int id;
    missingId: {
      id = R.id.itemImageView;
      ImageView itemImageView = rootView.findViewById(id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.previewTextItem;
      TextView previewTextItem = rootView.findViewById(id);
      if (previewTextItem == null) {
        break missingId;
      }

      id = R.id.switchItem;
      SwitchMaterial switchItem = rootView.findViewById(id);
      if (switchItem == null) {
        break missingId;
      }

      // textItem is checked last, so it is reported only when the three earlier views were all
      // found.
      id = R.id.textItem;
      TextView textItem = rootView.findViewById(id);
      if (textItem == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only after all four lookups succeed, so a
      // missing child is reported before a wrong root type.
      return new AdapterSwitchListItemBinding((ConstraintLayout) rootView, itemImageView,
          previewTextItem, switchItem, textItem);
    }
    // getResourceName turns the failed id into its full name; with previewTextItem absent the
    // message ends with package:id/previewTextItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
