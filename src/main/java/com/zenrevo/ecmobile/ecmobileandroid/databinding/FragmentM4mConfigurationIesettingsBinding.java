/*
 * Binds the views of the fragment_m4m_configuration_iesettings layout to typed final fields: two
 * RelativeLayout buttons with their labels, a LinearLayout around them, and four image views.
 * Callers either use an inflate overload, which builds the view tree and hands it to bind, or pass
 * an already inflated tree straight to bind. bind looks up each of the nine children by id and
 * builds the holder only when every one is found. Otherwise it throws, naming the first id it
 * could not find. The object holds only view references and keeps no other state.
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

public final class FragmentM4mConfigurationIesettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the passed root, so the layout's top element
   * must be a LinearLayout.
   */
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

  @NonNull
  public final ImageView imageView1222;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private FragmentM4mConfigurationIesettingsBinding(@NonNull LinearLayout rootView,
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
  public static FragmentM4mConfigurationIesettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned tree is detached and its root gets
    // no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM4mConfigurationIesettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done separately by addView, so both cases reach bind with the same tree. If
    // attachToParent is true, parent must not be null, or addView is called on null and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_iesettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mConfigurationIesettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break the variable holds exactly the id
    // that failed. For example, if arrow1 is found but arrow2 is not, the message names arrow2
    // even when later views are also missing.
    missingId: {
      id = R.id.arrow1;
      ImageView arrow1 = rootView.findViewById(id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = rootView.findViewById(id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.configurationExportButton;
      RelativeLayout configurationExportButton = rootView.findViewById(id);
      if (configurationExportButton == null) {
        break missingId;
      }

      id = R.id.configurationExportTextView;
      TextView configurationExportTextView = rootView.findViewById(id);
      if (configurationExportTextView == null) {
        break missingId;
      }

      id = R.id.configurationImportButton;
      RelativeLayout configurationImportButton = rootView.findViewById(id);
      if (configurationImportButton == null) {
        break missingId;
      }

      id = R.id.configurationImportExportButtonsLayout;
      LinearLayout configurationImportExportButtonsLayout = rootView.findViewById(id);
      if (configurationImportExportButtonsLayout == null) {
        break missingId;
      }

      id = R.id.configurationImportTextView;
      TextView configurationImportTextView = rootView.findViewById(id);
      if (configurationImportTextView == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView1222;
      ImageView imageView1222 = rootView.findViewById(id);
      if (imageView1222 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentM4mConfigurationIesettingsBinding((LinearLayout) rootView, arrow1, arrow2,
          configurationExportButton, configurationExportTextView, configurationImportButton,
          configurationImportExportButtonsLayout, configurationImportTextView, imageView12,
          imageView1222);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text is
    // readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
