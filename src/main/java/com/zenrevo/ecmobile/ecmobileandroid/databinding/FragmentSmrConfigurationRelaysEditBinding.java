/*
 * Holds typed references to the ten required children of the
 * fragment_smr_configuration_relays_edit layout, which has a LinearLayout root. The children are
 * four RadioButtons, two RadioGroups, a RecyclerView and three TextViews. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up each child by id in a fixed order
 * and stops at the first one missing, throwing with that id's resource name. A returned instance
 * therefore always has every field non-null, and the class keeps no state beyond these final
 * references.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrConfigurationRelaysEditBinding implements ViewBinding {
  /**
   * Root returned by getRoot. Its LinearLayout type means bind's cast rejects any other root with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RadioButtons and RadioGroups are exposed separately, so callers can read a group's checked
   * id or touch individual buttons. Their grouping comes from the layout, not from this class.
   */
  @NonNull
  public final RadioButton autoResetRadioButton;

  @NonNull
  public final RadioButton manualRemoteResetRadioButton;

  @NonNull
  public final RadioButton normallyClosedRadioButton;

  @NonNull
  public final RadioButton normallyOpenRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioGroup radioGroupReset;

  @NonNull
  public final RecyclerView relaysRecyclerView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so instances come only from bind after all ten lookups have succeeded. The parameter
   * order here is the order bind must pass its arguments in.
   */
  private FragmentSmrConfigurationRelaysEditBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton autoResetRadioButton,
      @NonNull RadioButton manualRemoteResetRadioButton,
      @NonNull RadioButton normallyClosedRadioButton,
      @NonNull RadioButton normallyOpenRadioButton, @NonNull RadioGroup radioGroup,
      @NonNull RadioGroup radioGroupReset, @NonNull RecyclerView relaysRecyclerView,
      @NonNull TextView textView10, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.autoResetRadioButton = autoResetRadioButton;
    this.manualRemoteResetRadioButton = manualRemoteResetRadioButton;
    this.normallyClosedRadioButton = normallyClosedRadioButton;
    this.normallyOpenRadioButton = normallyOpenRadioButton;
    this.radioGroup = radioGroup;
    this.radioGroupReset = radioGroupReset;
    this.relaysRecyclerView = relaysRecyclerView;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationRelaysEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmrConfigurationRelaysEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for binding; parent only
    // provides LayoutParams. Attaching, if asked, is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_relays_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrConfigurationRelaysEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every step sets id and then breaks out on null. After the block, id therefore names the view
    // that failed, and a normal exit goes through the return instead.
    missingId: {
      // Lookups run from autoResetRadioButton to textView9 in this order, and only the first
      // missing view is reported. For example, if radioGroup and textView8 are both absent, the
      // message names radioGroup.
      id = R.id.autoResetRadioButton;
      RadioButton autoResetRadioButton = rootView.findViewById(id);
      if (autoResetRadioButton == null) {
        break missingId;
      }

      id = R.id.manualRemoteResetRadioButton;
      RadioButton manualRemoteResetRadioButton = rootView.findViewById(id);
      if (manualRemoteResetRadioButton == null) {
        break missingId;
      }

      id = R.id.normallyClosedRadioButton;
      RadioButton normallyClosedRadioButton = rootView.findViewById(id);
      if (normallyClosedRadioButton == null) {
        break missingId;
      }

      id = R.id.normallyOpenRadioButton;
      RadioButton normallyOpenRadioButton = rootView.findViewById(id);
      if (normallyOpenRadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroupReset;
      RadioGroup radioGroupReset = rootView.findViewById(id);
      if (radioGroupReset == null) {
        break missingId;
      }

      id = R.id.relaysRecyclerView;
      RecyclerView relaysRecyclerView = rootView.findViewById(id);
      if (relaysRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all ten views are non-null. They are passed positionally, so adding or
      // reordering a field means changing this call and the constructor together.
      return new FragmentSmrConfigurationRelaysEditBinding((LinearLayout) rootView,
          autoResetRadioButton, manualRemoteResetRadioButton, normallyClosedRadioButton,
          normallyOpenRadioButton, radioGroup, radioGroupReset, relaysRecyclerView, textView10,
          textView8, textView9);
    }
    // Turns the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a single missing child makes the whole bind fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
