/*
 * Binds the fragment_ekip_protection_quicksettings_detail layout, holding an enable switch, a
 * spinner, a tab layout, a line chart, two seek bars, and threshold and time control groups that
 * each have minus and plus image buttons and min, max and value text views. inflate builds the
 * tree and hands it to bind, which looks up 26 children by id in a fixed order and throws a
 * NullPointerException naming the first one missing. configurationContainer is the root
 * LinearLayout itself, so it and getRoot return the same object. All fields are final and set once
 * in the private constructor, so a binding never changes which views it points to.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

public final class FragmentEkipProtectionQuicksettingsDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same LinearLayout as
   * rootView.
   */
  @NonNull
  public final LinearLayout configurationContainer;

  /**
   * SwitchMaterial comes from Material Components; if the view under this id is a plain Switch or
   * other class, the assignment in bind throws ClassCastException rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final SwitchMaterial enableProtectionSwitch;

  @NonNull
  public final Spinner gTimeSpinner;

  @NonNull
  public final TextView gTimeTextView;

  /**
   * Like textView and textView18, these fields carry their layout ids unchanged, so a new id in
   * the layout needs a matching field, constructor parameter and lookup.
   */
  @NonNull
  public final LinearLayout linearLayout36;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Same chart class as the quick-settings screen's protectionsChart; a view of another type under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final LineChart protectionsSetsChart;

  @NonNull
  public final SeekBar rangeStepBar;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView18;

  /**
   * thresholdLayout and timeLayout are ConstraintLayouts, unlike the LinearLayout root and
   * containers, so a layout change that alters their type must change these declarations too.
   */
  @NonNull
  public final ConstraintLayout thresholdLayout;

  @NonNull
  public final ImageButton thresholdMinusButton;

  @NonNull
  public final ImageButton thresholdPlusButton;

  @NonNull
  public final LinearLayout timeEnumLayout;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeMaxValueTextView;

  @NonNull
  public final TextView timeMinValueTextView;

  @NonNull
  public final ImageButton timeMinusButton;

  @NonNull
  public final ImageButton timePlusButton;

  @NonNull
  public final SeekBar timeSeekBar;

  @NonNull
  public final TextView timeValueTextView;

  /**
   * These three field names match the ids R.id.tresholdMaxValueTextView,
   * R.id.tresholdMinValueTextView and R.id.tresholdValueTextView; renaming a field does not change
   * the lookup, which must be edited in bind as well.
   */
  @NonNull
  public final TextView tresholdMaxValueTextView;

  @NonNull
  public final TextView tresholdMinValueTextView;

  @NonNull
  public final TextView tresholdValueTextView;

  @NonNull
  public final LinearLayout valuesLayout;

  /**
   * Takes the 28 views in the same order as the fields, and the call in bind passes them
   * positionally; since many parameters share a type, such as TextView, a reordering mistake
   * compiles and binds the wrong view without any error.
   */
  private FragmentEkipProtectionQuicksettingsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configurationContainer, @NonNull SwitchMaterial enableProtectionSwitch,
      @NonNull Spinner gTimeSpinner, @NonNull TextView gTimeTextView,
      @NonNull LinearLayout linearLayout36, @NonNull LinearLayout linearLayout6,
      @NonNull LineChart protectionsSetsChart, @NonNull SeekBar rangeStepBar,
      @NonNull ScrollView scrollView3, @NonNull TabLayout tabLayout, @NonNull TextView textView,
      @NonNull TextView textView18, @NonNull ConstraintLayout thresholdLayout,
      @NonNull ImageButton thresholdMinusButton, @NonNull ImageButton thresholdPlusButton,
      @NonNull LinearLayout timeEnumLayout, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeMaxValueTextView, @NonNull TextView timeMinValueTextView,
      @NonNull ImageButton timeMinusButton, @NonNull ImageButton timePlusButton,
      @NonNull SeekBar timeSeekBar, @NonNull TextView timeValueTextView,
      @NonNull TextView tresholdMaxValueTextView, @NonNull TextView tresholdMinValueTextView,
      @NonNull TextView tresholdValueTextView, @NonNull LinearLayout valuesLayout) {
    this.rootView = rootView;
    this.configurationContainer = configurationContainer;
    this.enableProtectionSwitch = enableProtectionSwitch;
    this.gTimeSpinner = gTimeSpinner;
    this.gTimeTextView = gTimeTextView;
    this.linearLayout36 = linearLayout36;
    this.linearLayout6 = linearLayout6;
    this.protectionsSetsChart = protectionsSetsChart;
    this.rangeStepBar = rangeStepBar;
    this.scrollView3 = scrollView3;
    this.tabLayout = tabLayout;
    this.textView = textView;
    this.textView18 = textView18;
    this.thresholdLayout = thresholdLayout;
    this.thresholdMinusButton = thresholdMinusButton;
    this.thresholdPlusButton = thresholdPlusButton;
    this.timeEnumLayout = timeEnumLayout;
    this.timeLayout = timeLayout;
    this.timeMaxValueTextView = timeMaxValueTextView;
    this.timeMinValueTextView = timeMinValueTextView;
    this.timeMinusButton = timeMinusButton;
    this.timePlusButton = timePlusButton;
    this.timeSeekBar = timeSeekBar;
    this.timeValueTextView = timeValueTextView;
    this.tresholdMaxValueTextView = tresholdMaxValueTextView;
    this.tresholdMinValueTextView = tresholdMinValueTextView;
    this.tresholdValueTextView = tresholdValueTextView;
    this.valuesLayout = valuesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the root gets the parent's layout params without being
    // added; the addView below does the attaching and throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipProtectionQuicksettingsDetailBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; each break leaves it on the view just found null, and the
    // code after the labelled block turns it into a name.
    int id;
    missingId: {
      // The root is used as configurationContainer; if it is not a LinearLayout this throws
      // ClassCastException before any lookup.
      LinearLayout configurationContainer = (LinearLayout) rootView;

      // Each lookup below repeats one pattern: set id, call findViewById, break out on null.
      // Lookups stop at the first missing view, so later ids are never searched.
      id = R.id.enableProtectionSwitch;
      SwitchMaterial enableProtectionSwitch = rootView.findViewById(id);
      if (enableProtectionSwitch == null) {
        break missingId;
      }

      id = R.id.gTimeSpinner;
      Spinner gTimeSpinner = rootView.findViewById(id);
      if (gTimeSpinner == null) {
        break missingId;
      }

      id = R.id.gTimeTextView;
      TextView gTimeTextView = rootView.findViewById(id);
      if (gTimeTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout36;
      LinearLayout linearLayout36 = rootView.findViewById(id);
      if (linearLayout36 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.protectionsSetsChart;
      LineChart protectionsSetsChart = rootView.findViewById(id);
      if (protectionsSetsChart == null) {
        break missingId;
      }

      id = R.id.rangeStepBar;
      SeekBar rangeStepBar = rootView.findViewById(id);
      if (rangeStepBar == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = rootView.findViewById(id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.thresholdLayout;
      ConstraintLayout thresholdLayout = rootView.findViewById(id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.thresholdMinusButton;
      ImageButton thresholdMinusButton = rootView.findViewById(id);
      if (thresholdMinusButton == null) {
        break missingId;
      }

      id = R.id.thresholdPlusButton;
      ImageButton thresholdPlusButton = rootView.findViewById(id);
      if (thresholdPlusButton == null) {
        break missingId;
      }

      id = R.id.timeEnumLayout;
      LinearLayout timeEnumLayout = rootView.findViewById(id);
      if (timeEnumLayout == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeMaxValueTextView;
      TextView timeMaxValueTextView = rootView.findViewById(id);
      if (timeMaxValueTextView == null) {
        break missingId;
      }

      id = R.id.timeMinValueTextView;
      TextView timeMinValueTextView = rootView.findViewById(id);
      if (timeMinValueTextView == null) {
        break missingId;
      }

      id = R.id.timeMinusButton;
      ImageButton timeMinusButton = rootView.findViewById(id);
      if (timeMinusButton == null) {
        break missingId;
      }

      id = R.id.timePlusButton;
      ImageButton timePlusButton = rootView.findViewById(id);
      if (timePlusButton == null) {
        break missingId;
      }

      // Example: if the layout has no timeSeekBar, the lookups up to timePlusButton succeed, id
      // becomes R.id.timeSeekBar, the break skips the constructor, and the message reads Missing
      // required view with ID: followed by a name ending in id/timeSeekBar.
      id = R.id.timeSeekBar;
      SeekBar timeSeekBar = rootView.findViewById(id);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.timeValueTextView;
      TextView timeValueTextView = rootView.findViewById(id);
      if (timeValueTextView == null) {
        break missingId;
      }

      id = R.id.tresholdMaxValueTextView;
      TextView tresholdMaxValueTextView = rootView.findViewById(id);
      if (tresholdMaxValueTextView == null) {
        break missingId;
      }

      id = R.id.tresholdMinValueTextView;
      TextView tresholdMinValueTextView = rootView.findViewById(id);
      if (tresholdMinValueTextView == null) {
        break missingId;
      }

      id = R.id.tresholdValueTextView;
      TextView tresholdValueTextView = rootView.findViewById(id);
      if (tresholdValueTextView == null) {
        break missingId;
      }

      id = R.id.valuesLayout;
      LinearLayout valuesLayout = rootView.findViewById(id);
      if (valuesLayout == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; the arguments follow the constructor's
      // parameter order exactly.
      return new FragmentEkipProtectionQuicksettingsDetailBinding((LinearLayout) rootView,
          configurationContainer, enableProtectionSwitch, gTimeSpinner, gTimeTextView,
          linearLayout36, linearLayout6, protectionsSetsChart, rangeStepBar, scrollView3, tabLayout,
          textView, textView18, thresholdLayout, thresholdMinusButton, thresholdPlusButton,
          timeEnumLayout, timeLayout, timeMaxValueTextView, timeMinValueTextView, timeMinusButton,
          timePlusButton, timeSeekBar, timeValueTextView, tresholdMaxValueTextView,
          tresholdMinValueTextView, tresholdValueTextView, valuesLayout);
    }
    // getResourceName returns the full name in the form package:id/entry; the exception is a
    // NullPointerException to signal a required view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
