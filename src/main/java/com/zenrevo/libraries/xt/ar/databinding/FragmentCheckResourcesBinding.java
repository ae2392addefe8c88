/*
 * Declares the two button references and the bindable click listener of the check-resources
 * layout, plus static factories that create a binding from it. Each inflate and bind overload ends
 * in the DataBinding framework with R.layout.fragment_check_resources. The concrete subclass
 * supplies the setter that pushes the listener onto the buttons.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.button.MaterialButton;

/**
 * Base binding for fragment_check_resources: the AR and back buttons, both clicked through
 * listenerViewClick.
 */
public abstract class FragmentCheckResourcesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAr;

  @NonNull
  public final MaterialButton btnBackProductInstall;

  /**
   * Holds the listener between the setter and the next binding pass; null until one is set.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  /**
   * Subclasses call this with the buttons they looked up; the final fields never change
   * afterwards.
   */
  protected FragmentCheckResourcesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnAr,
      MaterialButton btnBackProductInstall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAr = btnAr;
    this.btnBackProductInstall = btnBackProductInstall;
  }

  /**
   * The subclass implements this and also schedules the rebind that applies the listener.
   */
  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  @NonNull
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckResourcesBinding>inflateInternal(inflater, R.layout.fragment_check_resources, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no layout params from a parent apply and the caller must attach
   * the root.
   */
  @NonNull
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckResourcesBinding>inflateInternal(inflater, R.layout.fragment_check_resources, null, false, component);
  }

  /**
   * Uses the default component, as the other non-deprecated factories do.
   */
  @NonNull
  public static FragmentCheckResourcesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckResourcesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_check_resources, or the cast or lookup fails.
    return (FragmentCheckResourcesBinding)bind(component, view, R.layout.fragment_check_resources);
  }
}
