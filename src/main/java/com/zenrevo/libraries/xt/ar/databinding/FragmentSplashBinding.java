/*
 * Declares the seven view references of the splash layout and its two bindable variables, the
 * click listener and the view model, with static factories that inflate or bind the layout. The
 * concrete subclass implements both setters and decides when a change reaches the views. Every
 * factory ends in the DataBinding framework with R.layout.fragment_splash.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Base binding for fragment_splash: the definitions download progress (shown while the network is
 * available) and the no-network panel with its cancel and continue buttons.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNoNetworkCancel;

  @NonNull
  public final MaterialButton btnNoNetworkContinue;

  @NonNull
  public final MaterialTextView lblDataSyncMessage;

  @NonNull
  public final MaterialTextView lblNoNetworkMessage;

  @NonNull
  public final MaterialTextView lblNoNetworkTitle;

  @NonNull
  public final ProgressBar prgDataFile;

  @NonNull
  public final ProgressBar prgDataSync;

  /**
   * The subclass setters write both variables and the getters read them back; each is null until
   * set.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * The views arrive in the order of their slots 1 to 7, so a subclass must keep this argument
   * order in step with its id map.
   */
  protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNoNetworkCancel,
      MaterialButton btnNoNetworkContinue,
      MaterialTextView lblDataSyncMessage,
      MaterialTextView lblNoNetworkMessage,
      MaterialTextView lblNoNetworkTitle,
      ProgressBar prgDataFile,
      ProgressBar prgDataSync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoNetworkCancel = btnNoNetworkCancel;
    this.btnNoNetworkContinue = btnNoNetworkContinue;
    this.lblDataSyncMessage = lblDataSyncMessage;
    this.lblNoNetworkMessage = lblNoNetworkMessage;
    this.lblNoNetworkTitle = lblNoNetworkTitle;
    this.prgDataFile = prgDataFile;
    this.prgDataSync = prgDataSync;
  }

  /**
   * The subclass applies the listener to the no-network buttons on the next binding pass.
   */
  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  /**
   * Setting a new model makes the subclass read and observe its networkAvailable again.
   */
  public abstract void setViewModel(@Nullable XtArViewModel viewModel);

  @Nullable
  public XtArViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Convenience overload that uses the default binding component.
   */
  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, no parent layout params apply and the caller attaches
    // the root.
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, null, false, component);
  }

  /**
   * Binds to an already inflated fragment_splash view instead of inflating a new one.
   */
  @NonNull
  public static FragmentSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_splash, or the cast or lookup fails.
    return (FragmentSplashBinding)bind(component, view, R.layout.fragment_splash);
  }
}
