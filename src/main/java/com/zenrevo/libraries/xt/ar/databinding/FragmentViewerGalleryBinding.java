/*
 * Data binding for the fragment_viewer_gallery layout. The static inflate and bind factories all
 * go through ViewDataBinding, using either the default binding component or one the caller passes.
 * The constructor keeps six of the layout's views in public final fields. Two bindable variables,
 * a click listener and the view model, are kept in protected fields that the subclass's setters
 * write and the getters here read.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;
import com.otaliastudios.zoom.ZoomImageView;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

/**
 * Base binding for fragment_viewer_gallery. It exposes the layout's views as final fields and leaves
 * the variable setters to the subclass.
 */
public abstract class FragmentViewerGalleryBinding extends ViewDataBinding {
  @NonNull
  public final View bgCodeDetail;

  @NonNull
  public final AppCompatImageButton btnCodeDetailClose;

  @NonNull
  public final ScrollGalleryView galleryImages;

  @NonNull
  public final Group grpCodeDetail;

  @NonNull
  public final ZoomImageView imgCodeDetail;

  @NonNull
  public final RecyclerView rvSubCompData;

  /**
   * Stays null until the subclass's setListenerViewClick stores a value, so getListenerViewClick
   * returns null before then.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  /**
   * Written only through the subclass's setViewModel; the getter returns null until that call.
   */
  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * The subclass passes the views in this parameter order, and the rest go to ViewDataBinding
   * unchanged; swapping two arguments of the same type would bind the wrong view without any
   * error.
   */
  protected FragmentViewerGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgCodeDetail,
      AppCompatImageButton btnCodeDetailClose,
      ScrollGalleryView galleryImages,
      Group grpCodeDetail,
      ZoomImageView imgCodeDetail,
      RecyclerView rvSubCompData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgCodeDetail = bgCodeDetail;
    this.btnCodeDetailClose = btnCodeDetailClose;
    this.galleryImages = galleryImages;
    this.grpCodeDetail = grpCodeDetail;
    this.imgCodeDetail = imgCodeDetail;
    this.rvSubCompData = rvSubCompData;
  }

  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  public abstract void setViewModel(@Nullable XtArViewModel viewModel);

  @Nullable
  public XtArViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Hands off to the four-argument overload with DataBindingUtil's default component, so both
    // overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentViewerGalleryBinding>inflateInternal(inflater, R.layout.fragment_viewer_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root view comes back detached and without a parent's
    // layout parameters.
    return ViewDataBinding.<FragmentViewerGalleryBinding>inflateInternal(inflater, R.layout.fragment_viewer_gallery, null, false, component);
  }

  @NonNull
  public static FragmentViewerGalleryBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_viewer_gallery, or the cast or lookup fails.
    return (FragmentViewerGalleryBinding)bind(component, view, R.layout.fragment_viewer_gallery);
  }
}
