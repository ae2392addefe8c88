/*
 * Holds typed references to the views of dialog_ar_data_selection: cancel and choose buttons,
 * title and message labels, a data-version spinner, and a barrier and guideline. Its one bindable
 * variable is a click listener held in mListenerViewClick. The setter is abstract, and the
 * concrete class applies the listener to both buttons during a binding pass; the getter here only
 * reads the field. Every static inflate and bind overload resolves to
 * R.layout.dialog_ar_data_selection. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class DialogArDataSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Barrier brrButtonsTop;

  @NonNull
  public final MaterialButton btnCtaCancel;

  @NonNull
  public final MaterialButton btnCtaChoose;

  @NonNull
  public final Guideline gdlV50p;

  @NonNull
  public final MaterialTextView lblMessage;

  @NonNull
  public final MaterialTextView lblTitle;

  @NonNull
  public final AppCompatSpinner spnDataVersions;

  /**
   * Change this only through setListenerViewClick, which flags it and requests a rebind. A direct
   * write would leave the buttons holding the old listener until some other pass runs.
   */
  @Bindable
  protected OnClickListener mListenerViewClick;

  /**
   * View parameters arrive in alphabetical order of field name, not layout order, and the subclass
   * fills each one from its own array slot.
   */
  protected DialogArDataSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier brrButtonsTop, MaterialButton btnCtaCancel,
      MaterialButton btnCtaChoose, Guideline gdlV50p, MaterialTextView lblMessage,
      MaterialTextView lblTitle, AppCompatSpinner spnDataVersions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brrButtonsTop = brrButtonsTop;
    this.btnCtaCancel = btnCtaCancel;
    this.btnCtaChoose = btnCtaChoose;
    this.gdlV50p = gdlV50p;
    this.lblMessage = lblMessage;
    this.lblTitle = lblTitle;
    this.spnDataVersions = spnDataVersions;
  }

  /**
   * Implementations must also flag the change and request a rebind, because the buttons receive
   * the listener only during a binding pass.
   */
  public abstract void setListenerViewClick(@Nullable OnClickListener listenerViewClick);

  @Nullable
  public OnClickListener getListenerViewClick() {
    // Returns the last value set, which can differ from what the buttons hold until the next pass
    // runs.
    return mListenerViewClick;
  }

  @NonNull
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the same layout id as bind, so a view inflated here can later be rebound with bind.
    return ViewDataBinding.<DialogArDataSelectionBinding>inflateInternal(inflater, R.layout.dialog_ar_data_selection, root, attachToRoot, component);
  }

  @NonNull
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogArDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller adds the returned root, for example as a
    // dialog's content view.
    return ViewDataBinding.<DialogArDataSelectionBinding>inflateInternal(inflater, R.layout.dialog_ar_data_selection, null, false, component);
  }

  public static DialogArDataSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogArDataSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from dialog_ar_data_selection.
    return (DialogArDataSelectionBinding)bind(component, view, R.layout.dialog_ar_data_selection);
  }
}
