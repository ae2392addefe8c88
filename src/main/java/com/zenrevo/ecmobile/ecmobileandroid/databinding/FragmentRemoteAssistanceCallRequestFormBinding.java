/*
 * Connects the twelve input and action views of fragment_remote_assistance_call_request_form to
 * typed fields: five AppCompatSpinner fields, three EditText fields, two Button fields, a TextView
 * and a LinearLayout. Control runs from inflate to bind to the private constructor. bind is the
 * only place the views are located, and it checks them in the order of the fields below. When all
 * are present, it returns a binding whose getRoot is the inflated LinearLayout. When any is
 * absent, it throws before a binding exists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentRemoteAssistanceCallRequestFormBinding implements ViewBinding {
  /**
   * Root view of the form layout; bind casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistanceTypeDescriptionTextView;

  /**
   * Looked up as AppCompatSpinner, so the view with this id must be that class or a subclass. A
   * plain platform Spinner would make the lookup throw ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner assistanceTypesSpinner;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * Despite its name, this field is looked up and stored as a LinearLayout, so the view with this
   * id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout constraintLayout2;

  @NonNull
  public final AppCompatSpinner countriesSpinner;

  /**
   * The three EditText fields are plain references. Reading their text at any time gives whatever
   * the user has typed in that view.
   */
  @NonNull
  public final EditText dateEditText;

  @NonNull
  public final AppCompatSpinner devicesSpinner;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final AppCompatSpinner productTypesSpinner;

  @NonNull
  public final EditText timeEditText;

  @NonNull
  public final AppCompatSpinner timeSlotsSpinner;

  /**
   * Parameter order follows the alphabetical lookup order in bind. Five parameters share the
   * AppCompatSpinner type and three share EditText, so a reorder here would compile but bind the
   * wrong views.
   */
  private FragmentRemoteAssistanceCallRequestFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistanceTypeDescriptionTextView,
      @NonNull AppCompatSpinner assistanceTypesSpinner, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull LinearLayout constraintLayout2,
      @NonNull AppCompatSpinner countriesSpinner, @NonNull EditText dateEditText,
      @NonNull AppCompatSpinner devicesSpinner, @NonNull EditText phoneEditText,
      @NonNull AppCompatSpinner productTypesSpinner, @NonNull EditText timeEditText,
      @NonNull AppCompatSpinner timeSlotsSpinner) {
    this.rootView = rootView;
    this.assistanceTypeDescriptionTextView = assistanceTypeDescriptionTextView;
    this.assistanceTypesSpinner = assistanceTypesSpinner;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintLayout2 = constraintLayout2;
    this.countriesSpinner = countriesSpinner;
    this.dateEditText = dateEditText;
    this.devicesSpinner = devicesSpinner;
    this.phoneEditText = phoneEditText;
    this.productTypesSpinner = productTypesSpinner;
    this.timeEditText = timeEditText;
    this.timeSlotsSpinner = timeSlotsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteAssistanceCallRequestFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The caller must add getRoot to a container
    // itself if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallRequestFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters, with attach false, so the root View comes back and
    // is handed to bind. When attachToParent is true, addView adds it afterwards, and parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_request_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteAssistanceCallRequestFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block that exits on the first null lookup. id then still holds that view's id,
    // which the code after the block reports.
    missingId: {
      id = R.id.assistanceTypeDescriptionTextView;
      TextView assistanceTypeDescriptionTextView = rootView.findViewById(id);
      if (assistanceTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.assistanceTypesSpinner;
      AppCompatSpinner assistanceTypesSpinner = rootView.findViewById(id);
      if (assistanceTypesSpinner == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The generic findViewById infers LinearLayout here from the local variable's type. The cast
      // happens at this assignment, not inside findViewById.
      id = R.id.constraintLayout2;
      LinearLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.countriesSpinner;
      AppCompatSpinner countriesSpinner = rootView.findViewById(id);
      if (countriesSpinner == null) {
        break missingId;
      }

      id = R.id.dateEditText;
      EditText dateEditText = rootView.findViewById(id);
      if (dateEditText == null) {
        break missingId;
      }

      // devicesSpinner is the eighth lookup. If it is missing, dateEditText and the views before
      // it have been found, but the four later views are never looked up.
      id = R.id.devicesSpinner;
      AppCompatSpinner devicesSpinner = rootView.findViewById(id);
      if (devicesSpinner == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      EditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.productTypesSpinner;
      AppCompatSpinner productTypesSpinner = rootView.findViewById(id);
      if (productTypesSpinner == null) {
        break missingId;
      }

      id = R.id.timeEditText;
      EditText timeEditText = rootView.findViewById(id);
      if (timeEditText == null) {
        break missingId;
      }

      id = R.id.timeSlotsSpinner;
      AppCompatSpinner timeSlotsSpinner = rootView.findViewById(id);
      if (timeSlotsSpinner == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. Every field of the returned binding
      // therefore refers to an existing view in the inflated tree.
      return new FragmentRemoteAssistanceCallRequestFormBinding((LinearLayout) rootView,
          assistanceTypeDescriptionTextView, assistanceTypesSpinner, cancelButton, confirmButton,
          constraintLayout2, countriesSpinner, dateEditText, devicesSpinner, phoneEditText,
          productTypesSpinner, timeEditText, timeSlotsSpinner);
    }
    // Example: a form layout without timeSlotsSpinner passes eleven lookups, fails the last, and
    // the message ends with the name of R.id.timeSlotsSpinner in package:id/timeSlotsSpinner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
