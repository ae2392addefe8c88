/*
 * Declares the handle for the item-code row: a TextView label plus a bindable itemCode string and
 * click listener. Setters are left abstract for the implementation; getters return the stored
 * fields. The inflate overloads that take no component pass the default DataBindingComponent to
 * the deprecated variants. Those variants inflate R.layout.item_gallery_content_item_code via
 * inflateInternal. bind wraps an existing view from that layout.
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

public abstract class ItemGalleryContentItemCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView lblItemCode;

  /**
   * The implementation's setter writes this field. getItemCode returns it unchanged, so it can be
   * null.
   */
  @Bindable
  protected String mItemCode;

  /**
   * Applied by the implementation to the same label that shows the item code.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  protected ItemGalleryContentItemCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView lblItemCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lblItemCode = lblItemCode;
  }

  public abstract void setItemCode(@Nullable String itemCode);

  @Nullable
  public String getItemCode() {
    return mItemCode;
  }

  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryContentItemCodeBinding>inflateInternal(inflater, R.layout.item_gallery_content_item_code, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentItemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater does not build the root's layout params from any parent.
    return ViewDataBinding.<ItemGalleryContentItemCodeBinding>inflateInternal(inflater, R.layout.item_gallery_content_item_code, null, false, component);
  }

  @NonNull
  public static ItemGalleryContentItemCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentItemCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from this layout id.
    return (ItemGalleryContentItemCodeBinding)bind(component, view, R.layout.item_gallery_content_item_code);
  }
}
