/*
 * Binds three views of the fragment_ekip_configuration_reports layout, a TextView, an ImageView
 * and a RelativeLayout, to final fields of a holder whose root is a LinearLayout. inflate creates
 * the tree and delegates to bind, which looks the views up in order and throws if one is missing.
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

public final class FragmentEkipConfigurationReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView configurationExportTextView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final RelativeLayout reportExportButton;

  private FragmentEkipConfigurationReportsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView configurationExportTextView, @NonNull ImageView imageView12,
      @NonNull RelativeLayout reportExportButton) {
    this.rootView = rootView;
    this.configurationExportTextView = configurationExportTextView;
    this.imageView12 = imageView12;
    this.reportExportButton = reportExportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller adds getRoot to a hierarchy itself if the
    // view is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached regardless of parent, and addView below is the only step that
    // attaches it.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationReportsBinding bind(@NonNull View rootView) {
    int id;
    // On a null result the break jumps past the return, so construction never happens with a
    // missing view.
    missingId: {
      id = R.id.configurationExportTextView;
      TextView configurationExportTextView = (TextView) rootView.findViewById(id);
      if (configurationExportTextView == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.reportExportButton;
      RelativeLayout reportExportButton = (RelativeLayout) rootView.findViewById(id);
      if (reportExportButton == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new FragmentEkipConfigurationReportsBinding((LinearLayout) rootView,
          configurationExportTextView, imageView12, reportExportButton);
    }
    // If only reportExportButton is missing, the first two lookups pass and id equals
    // R.id.reportExportButton here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
