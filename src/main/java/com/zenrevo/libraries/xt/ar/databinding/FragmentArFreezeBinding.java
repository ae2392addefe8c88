/*
 * Holds typed references to the views of fragment_ar_freeze. These are a zoomable frame image, PDF
 * and video action buttons, a subcomponent list, a loader made of a group, a backdrop view and a
 * progress bar, and constraint layouts and guidelines. It has two bindable variables, a click
 * listener and an XtArViewModel, stored in protected fields through abstract setters that a
 * subclass implements. The getters here only read those fields. Every static inflate and bind
 * overload resolves to R.layout.fragment_ar_freeze. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.zoom.ZoomImageView;

public abstract class FragmentArFreezeBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnPdf;

  @NonNull
  public final FloatingActionButton btnVideo;

  @NonNull
  public final Guideline gdlH25;

  @NonNull
  public final Guideline gdlH75;

  /**
   * A ConstraintLayout Group; setting its visibility applies it to every view the group
   * references.
   */
  @NonNull
  public final Group grpLoader;

  /**
   * ZoomImageView from the otaliastudios zoom library handles pinch and pan on the image itself.
   */
  @NonNull
  public final ZoomImageView imgFrame;

  @NonNull
  public final ConstraintLayout layoutScene;

  @NonNull
  public final ConstraintLayout layoutSubcomponents;

  @NonNull
  public final ProgressBar prgBgLoader;

  @NonNull
  public final RecyclerView rvSubComponents;

  @NonNull
  public final View viewBgLoader;

  /**
   * Written by the subclass's setListenerViewClick and read back through getListenerViewClick.
   */
  @Bindable
  protected OnClickListener mListenerViewClick;

  /**
   * Remains null until setViewModel is called, so code reading getViewModel must handle null.
   */
  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * View parameters arrive in alphabetical order of field name. Swapping the two ConstraintLayout
   * or the two Guideline arguments would compile and run but bind the wrong views.
   */
  protected FragmentArFreezeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnPdf, FloatingActionButton btnVideo, Guideline gdlH25,
      Guideline gdlH75, Group grpLoader, ZoomImageView imgFrame, ConstraintLayout layoutScene,
      ConstraintLayout layoutSubcomponents, ProgressBar prgBgLoader, RecyclerView rvSubComponents,
      View viewBgLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPdf = btnPdf;
    this.btnVideo = btnVideo;
    this.gdlH25 = gdlH25;
    this.gdlH75 = gdlH75;
    this.grpLoader = grpLoader;
    this.imgFrame = imgFrame;
    this.layoutScene = layoutScene;
    this.layoutSubcomponents = layoutSubcomponents;
    this.prgBgLoader = prgBgLoader;
    this.rvSubComponents = rvSubComponents;
    this.viewBgLoader = viewBgLoader;
  }

  /**
   * Implemented by the concrete binding; the getter below returns only the stored field.
   */
  public abstract void setListenerViewClick(@Nullable OnClickListener listenerViewClick);

  @Nullable
  public OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  /**
   * getViewModel returns whatever the subclass stored in mViewModel, or null before any call.
   */
  public abstract void setViewModel(@Nullable XtArViewModel viewModel);

  @Nullable
  public XtArViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and the layout is attached only when attachToRoot is true and root is
    // non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to inflateInternal with the fragment's layout id and the given component, which
    // may be null.
    return ViewDataBinding.<FragmentArFreezeBinding>inflateInternal(inflater, R.layout.fragment_ar_freeze, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false; a fragment typically returns the resulting root view from
    // onCreateView.
    return ViewDataBinding.<FragmentArFreezeBinding>inflateInternal(inflater, R.layout.fragment_ar_freeze, null, false, component);
  }

  public static FragmentArFreezeBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArFreezeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_ar_freeze.
    return (FragmentArFreezeBinding)bind(component, view, R.layout.fragment_ar_freeze);
  }
}
