/*
 * Declares the player view reference and the bindable view model of the video layout, with static
 * factories that inflate or bind it. Every factory ends in the DataBinding framework with
 * R.layout.fragment_player_video. The concrete subclass implements setViewModel.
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
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Base binding for fragment_player_video: the ExoPlayer view the fragment gives its player to.
 */
public abstract class FragmentPlayerVideoBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView videoExoplayer;

  /**
   * The subclass setter writes this field; it is null until a model is set.
   */
  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * The subclass passes its local field count and the view it looked up for this slot.
   */
  protected FragmentPlayerVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView videoExoplayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoExoplayer = videoExoplayer;
  }

  /**
   * Abstract, so the concrete subclass decides whether a new model marks anything for rebinding.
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
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerVideoBinding>inflateInternal(inflater, R.layout.fragment_player_video, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so no parent layout params apply and the
   * caller attaches the root.
   */
  @NonNull
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerVideoBinding>inflateInternal(inflater, R.layout.fragment_player_video, null, false, component);
  }

  /**
   * Binds to an already inflated view instead of inflating a new one.
   */
  @NonNull
  public static FragmentPlayerVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_player_video, or the cast or lookup fails.
    return (FragmentPlayerVideoBinding)bind(component, view, R.layout.fragment_player_video);
  }
}
