/*
 * Declares the handle for the description row: a TextView plus three bindable variables. These are
 * a description string, a click listener and an XtArViewModel. Each variable has an abstract
 * setter that the implementation overrides, and a getter that returns the stored field. The
 * inflate overloads without a component use the default DataBindingComponent and forward to the
 * deprecated variants, which inflate R.layout.item_gallery_content_description. bind attaches to
 * an existing view of that layout.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;

public abstract class ItemGalleryContentDescriptionBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor, from the view found by mapBindings.
   */
  @NonNull
  public final TextView txtDesc;

  @Bindable
  protected String mDescription;

  @Bindable
  protected View.OnClickListener mListenerViewClick;

  /**
   * Held only as a bindable value; this class gives it no behaviour of its own.
   */
  @Bindable
  protected XtArViewModel mViewModel;

  protected ItemGalleryContentDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDesc = txtDesc;
  }

  public abstract void setDescription(@Nullable String description);

  @Nullable
  public String getDescription() {
    return mDescription;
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
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root as part of inflation.
    return ViewDataBinding.<ItemGalleryContentDescriptionBinding>inflateInternal(inflater, R.layout.item_gallery_content_description, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryContentDescriptionBinding>inflateInternal(inflater, R.layout.item_gallery_content_description, null, false, component);
  }

  @NonNull
  public static ItemGalleryContentDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentDescriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from this layout id.
    return (ItemGalleryContentDescriptionBinding)bind(component, view, R.layout.item_gallery_content_description);
  }
}
