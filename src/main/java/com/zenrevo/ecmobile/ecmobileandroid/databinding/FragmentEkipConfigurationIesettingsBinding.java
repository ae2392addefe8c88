/*
 * Exposes nine views of the fragment_ekip_configuration_iesettings layout as typed final fields:
 * two RelativeLayouts, two TextViews, one LinearLayout and four ImageViews. Instances come only
 * from bind, which inflate calls after building the tree, because the constructor is private. bind
 * looks the views up in alphabetical order of ID and throws on the first one not found, so a
 * partial holder is never returned.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipConfigurationIesettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final RelativeLayout configurationExportButton;

  @NonNull
  public final TextView configurationExportTextView;

  @NonNull
  public final RelativeLayout configurationImportButton;

  @NonNull
  public final LinearLayout configurationImportExportButtonsLayout;

  @NonNull
  public final TextView configurationImportTextView;

  @NonNull
  public final ImageView imageView12;

  /**
   * Bound from its own ID, separate from imageView12, and both must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView imageView1222;

  private FragmentEkipConfigurationIesettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow1, @NonNull ImageView arrow2,
      @NonNull RelativeLayout configurationExportButton,
      @NonNull TextView configurationExportTextView,
      @NonNull RelativeLayout configurationImportButton,
      @NonNull LinearLayout configurationImportExportButtonsLayout,
      @NonNull TextView configurationImportTextView, @NonNull ImageView imageView12,
      @NonNull ImageView imageView1222) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.configurationExportButton = configurationExportButton;
    this.configurationExportTextView = configurationExportTextView;
    this.configurationImportButton = configurationImportButton;
    this.configurationImportExportButtonsLayout = configurationImportExportButtonsLayout;
    this.configurationImportTextView = configurationImportTextView;
    this.imageView12 = imageView12;
    this.imageView1222 = imageView1222;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationIesettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationIesettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call; attaching, if requested, is the separate
    // addView step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_iesettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationIesettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below, and falling off the end of the
    // block cannot happen because its last statement returns.
    missingId: {
      id = R.id.arrow1;
      ImageView arrow1 = (ImageView) rootView.findViewById(id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = (ImageView) rootView.findViewById(id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.configurationExportButton;
      // Cast to RelativeLayout; if the layout declares a different view type under this ID, bind
      // throws ClassCastException instead of the missing-view exception.
      RelativeLayout configurationExportButton = (RelativeLayout) rootView.findViewById(id);
      if (configurationExportButton == null) {
        break missingId;
      }

      id = R.id.configurationExportTextView;
      TextView configurationExportTextView = (TextView) rootView.findViewById(id);
      if (configurationExportTextView == null) {
        break missingId;
      }

      id = R.id.configurationImportButton;
      RelativeLayout configurationImportButton = (RelativeLayout) rootView.findViewById(id);
      if (configurationImportButton == null) {
        break missingId;
      }

      id = R.id.configurationImportExportButtonsLayout;
      LinearLayout configurationImportExportButtonsLayout = (LinearLayout) rootView.findViewById(id);
      if (configurationImportExportButtonsLayout == null) {
        break missingId;
      }

      id = R.id.configurationImportTextView;
      TextView configurationImportTextView = (TextView) rootView.findViewById(id);
      if (configurationImportTextView == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView1222;
      ImageView imageView1222 = (ImageView) rootView.findViewById(id);
      if (imageView1222 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to LinearLayout, so a
      // layout whose top element is another type throws ClassCastException.
      return new FragmentEkipConfigurationIesettingsBinding((LinearLayout) rootView, arrow1, arrow2,
          configurationExportButton, configurationExportTextView, configurationImportButton,
          configurationImportExportButtonsLayout, configurationImportTextView, imageView12,
          imageView1222);
    }
    // id holds the last ID assigned, which is the failing one: if arrow1 and arrow2 are found but
    // configurationExportButton is not, the message reports id/configurationExportButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
