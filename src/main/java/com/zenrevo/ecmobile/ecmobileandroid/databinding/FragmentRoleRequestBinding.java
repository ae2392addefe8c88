/*
 * Binds the fragment_role_request layout to fifteen final fields: a LinearLayout root holding
 * eight EditText fields, a RadioGroup, two RadioButtons, a TextView, two Buttons and a nested
 * LinearLayout. bind looks up the fifteen ids in alphabetical order of field name and throws on
 * the first missing one, so a returned binding has every field non-null. The inflate overloads
 * only create the tree and delegate to bind. The binding holds view references and keeps no other
 * state.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentRoleRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of the eight EditText fields; the binding exposes them but never reads or checks their
   * text.
   */
  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText companyEditText;

  /**
   * Declared as LinearLayout, so the element with id constraintLayout2 must be a LinearLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout constraintLayout2;

  @NonNull
  public final EditText countryEditText;

  @NonNull
  public final EditText departmentEditText;

  @NonNull
  public final RadioButton developRadioButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText phoneEditText;

  /**
   * Exposed alongside developRadioButton and specialUserRadioButton. The binding keeps no
   * selection state, so the checked option has to be read from these views themselves.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView roleDescriptionTextView;

  @NonNull
  public final Button sendRequestButton;

  @NonNull
  public final RadioButton specialUserRadioButton;

  @NonNull
  public final EditText surnameEditText;

  /**
   * Private; bind is the only caller, and it passes fifteen views already checked against null, in
   * the same order as the fields.
   */
  private FragmentRoleRequestBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addressEditText, @NonNull Button cancelButton,
      @NonNull EditText companyEditText, @NonNull LinearLayout constraintLayout2,
      @NonNull EditText countryEditText, @NonNull EditText departmentEditText,
      @NonNull RadioButton developRadioButton, @NonNull EditText emailEditText,
      @NonNull EditText nameEditText, @NonNull EditText phoneEditText,
      @NonNull RadioGroup radioGroup, @NonNull TextView roleDescriptionTextView,
      @NonNull Button sendRequestButton, @NonNull RadioButton specialUserRadioButton,
      @NonNull EditText surnameEditText) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.cancelButton = cancelButton;
    this.companyEditText = companyEditText;
    this.constraintLayout2 = constraintLayout2;
    this.countryEditText = countryEditText;
    this.departmentEditText = departmentEditText;
    this.developRadioButton = developRadioButton;
    this.emailEditText = emailEditText;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.radioGroup = radioGroup;
    this.roleDescriptionTextView = roleDescriptionTextView;
    this.sendRequestButton = sendRequestButton;
    this.specialUserRadioButton = specialUserRadioButton;
    this.surnameEditText = surnameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoleRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // needs. Attaching it afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_role_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoleRequestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.addressEditText;
      // Each step overwrites id before searching, so at any break id names exactly the view that
      // was not found.
      EditText addressEditText = rootView.findViewById(id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.companyEditText;
      EditText companyEditText = rootView.findViewById(id);
      if (companyEditText == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      LinearLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.countryEditText;
      EditText countryEditText = rootView.findViewById(id);
      if (countryEditText == null) {
        break missingId;
      }

      id = R.id.departmentEditText;
      EditText departmentEditText = rootView.findViewById(id);
      if (departmentEditText == null) {
        break missingId;
      }

      id = R.id.developRadioButton;
      // A view found under this id but of another class makes this assignment throw
      // ClassCastException instead of NullPointerException, so the missing-view message never
      // covers a type mismatch.
      RadioButton developRadioButton = rootView.findViewById(id);
      if (developRadioButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      EditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.roleDescriptionTextView;
      TextView roleDescriptionTextView = rootView.findViewById(id);
      if (roleDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.sendRequestButton;
      Button sendRequestButton = rootView.findViewById(id);
      if (sendRequestButton == null) {
        break missingId;
      }

      id = R.id.specialUserRadioButton;
      RadioButton specialUserRadioButton = rootView.findViewById(id);
      if (specialUserRadioButton == null) {
        break missingId;
      }

      id = R.id.surnameEditText;
      EditText surnameEditText = rootView.findViewById(id);
      if (surnameEditText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. The cast runs only after all fifteen lookups succeed, so
      // a tree with a wrong root type and missing children reports the missing child first.
      return new FragmentRoleRequestBinding((LinearLayout) rootView, addressEditText, cancelButton,
          companyEditText, constraintLayout2, countryEditText, departmentEditText,
          developRadioButton, emailEditText, nameEditText, phoneEditText, radioGroup,
          roleDescriptionTextView, sendRequestButton, specialUserRadioButton, surnameEditText);
    }
    // Example: if surnameEditText, the fifteenth lookup, is absent, the other fourteen pass, id is
    // R.id.surnameEditText, and its resource name ends the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
