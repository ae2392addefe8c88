/*
 * Wraps the fragment_ekip_configuration layout, exposing eight views found by ID plus the root as
 * typed fields. inflate builds the tree from the layout and passes the root to bind. bind looks
 * each view up in alphabetical order of ID and stops at the first one not found, throwing with
 * that view's resource name. The configuration container is not looked up but taken from the root,
 * so configurationContainer and getRoot refer to the same LinearLayout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentEkipConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bleInfoButtonLayout;

  @NonNull
  public final LinearLayout bluetoothLayout;

  /**
   * Refers to the same object as rootView, so any change made through either field affects one
   * view.
   */
  @NonNull
  public final LinearLayout configurationContainer;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ProgressBar dateTimeSyncProgressBar;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageViewarrow113;

  @NonNull
  public final TextView syncTimeTextView;

  @NonNull
  public final TextView timeTextView;

  private FragmentEkipConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bleInfoButtonLayout, @NonNull LinearLayout bluetoothLayout,
      @NonNull LinearLayout configurationContainer, @NonNull TextView dateTextView,
      @NonNull ProgressBar dateTimeSyncProgressBar, @NonNull ImageView imageView12,
      @NonNull ImageView imageViewarrow113, @NonNull TextView syncTimeTextView,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.bleInfoButtonLayout = bleInfoButtonLayout;
    this.bluetoothLayout = bluetoothLayout;
    this.configurationContainer = configurationContainer;
    this.dateTextView = dateTextView;
    this.dateTimeSyncProgressBar = dateTimeSyncProgressBar;
    this.imageView12 = imageView12;
    this.imageViewarrow113 = imageViewarrow113;
    this.syncTimeTextView = syncTimeTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance that configurationContainer holds.
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding manually means the returned root is the layout
    // root, never the parent.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id names the view that was missing, and
    // views after it are not checked.
    missingId: {
      id = R.id.bleInfoButtonLayout;
      RelativeLayout bleInfoButtonLayout = (RelativeLayout) rootView.findViewById(id);
      if (bleInfoButtonLayout == null) {
        break missingId;
      }

      id = R.id.bluetoothLayout;
      LinearLayout bluetoothLayout = (LinearLayout) rootView.findViewById(id);
      if (bluetoothLayout == null) {
        break missingId;
      }

      // The root view itself serves as the configuration container
      LinearLayout configurationContainer = (LinearLayout) rootView;

      // The container cast above runs after the first two lookups, so a root that is not a
      // LinearLayout throws ClassCastException there, and because id is not set for that step the
      // container can never be the reported missing view.
      id = R.id.dateTextView;
      TextView dateTextView = (TextView) rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateTimeSyncProgressBar;
      ProgressBar dateTimeSyncProgressBar = (ProgressBar) rootView.findViewById(id);
      if (dateTimeSyncProgressBar == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageViewarrow113;
      ImageView imageViewarrow113 = (ImageView) rootView.findViewById(id);
      if (imageViewarrow113 == null) {
        break missingId;
      }

      id = R.id.syncTimeTextView;
      TextView syncTimeTextView = (TextView) rootView.findViewById(id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = (TextView) rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      return new FragmentEkipConfigurationBinding((LinearLayout) rootView, bleInfoButtonLayout,
          bluetoothLayout, configurationContainer, dateTextView, dateTimeSyncProgressBar,
          imageView12, imageViewarrow113, syncTimeTextView, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the first two views exist but dateTextView does not, id equals
    // R.id.dateTextView here and the message ends with id/dateTextView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
