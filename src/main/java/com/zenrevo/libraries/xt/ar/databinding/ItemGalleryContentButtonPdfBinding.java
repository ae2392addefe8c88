/*
 * Declares the PDF button and the bindable click listener for the item_gallery_content_button_pdf
 * layout, along with static factories that create its binding. Inflating or binding goes through
 * ViewDataBinding with that layout id, and the result is cast to this type. The short overloads
 * pass DataBindingUtil's default component. setListenerViewClick is abstract, so how and when the
 * listener reaches btnPdf is up to the concrete binding.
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

public abstract class ItemGalleryContentButtonPdfBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPdf;

  /**
   * The subclass setter stores the listener here, and getListenerViewClick returns this field,
   * which may be null.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks.
   */
  protected ItemGalleryContentButtonPdfBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnPdf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPdf = btnPdf;
  }

  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning: with attachToRoot false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryContentButtonPdfBinding>inflateInternal(inflater, R.layout.item_gallery_content_button_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the view with no parent and leaves it unattached.
    return ViewDataBinding.<ItemGalleryContentButtonPdfBinding>inflateInternal(inflater, R.layout.item_gallery_content_button_pdf, null, false, component);
  }

  @NonNull
  public static ItemGalleryContentButtonPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryContentButtonPdfBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout instead of creating a new one.
    return (ItemGalleryContentButtonPdfBinding)bind(component, view, R.layout.item_gallery_content_button_pdf);
  }
}
