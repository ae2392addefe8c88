/*
 * Gives typed access to the activity_xt_ar layout through AndroidX data binding, exposing only its
 * toolbar. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_xt_ar. The overloads that take no component argument
 * pass DataBindingUtil.getDefaultComponent(). A concrete subclass finds the toolbar view and hands
 * it to the protected constructor.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;

public abstract class ActivityXtArBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because this layout
   * observes no fields.
   */
  protected ActivityXtArBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityXtArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the view is added to root only when attachToRoot is true and root is
    // non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityXtArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityXtArBinding>inflateInternal(inflater, R.layout.activity_xt_ar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityXtArBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityXtArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityXtArBinding>inflateInternal(inflater, R.layout.activity_xt_ar, null, false, component);
  }

  public static ActivityXtArBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityXtArBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding library which binding to build for the view, so the view
    // must come from activity_xt_ar for the cast to hold.
    return (ActivityXtArBinding)bind(component, view, R.layout.activity_xt_ar);
  }
}
