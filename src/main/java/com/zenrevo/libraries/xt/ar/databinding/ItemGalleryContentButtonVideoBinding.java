/*
 * Declares the typed handle for the video button layout. It exposes the bound MaterialButton and
 * the click listener variable, and offers static factories. The inflate overloads without a
 * component fetch the default DataBindingComponent and forward to the deprecated variants. Those
 * variants inflate R.layout.item_gallery_content_button_video through inflateInternal. bind wraps
 * a view that has already been inflated from that layout. Subclasses supply setListenerViewClick
 * and store the value in mListenerViewClick.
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

public abstract class ItemGalleryContentButtonVideoBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnVideo;

  /**
   * The subclass setter writes this field. The getter below returns whatever was last set,
   * including null.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  protected ItemGalleryContentButtonVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVideo = btnVideo;
  }

  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so no custom DataBindingComponent takes part in this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryContentButtonVideoBinding>inflateInternal(inflater, R.layout.item_gallery_content_button_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the returned binding's root is not added to any
    // view group.
    return ViewDataBinding.<ItemGalleryContentButtonVideoBinding>inflateInternal(inflater, R.layout.item_gallery_content_button_video, null, false, component);
  }

  @NonNull
  public static ItemGalleryContentButtonVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonVideoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this same layout id.
    return (ItemGalleryContentButtonVideoBinding)bind(component, view, R.layout.item_gallery_content_button_video);
  }
}
