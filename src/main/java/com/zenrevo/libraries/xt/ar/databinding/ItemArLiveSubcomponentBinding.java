/*
 * Declares the views and bindable variables for a subcomponent list item. The views are an image,
 * a clickable layout, and name and description labels; the variables are a click listener and a
 * SubComp item. Its static methods inflate item_ar_live_subcomponent or bind an existing view
 * through ViewDataBinding, returning the concrete subclass typed as this class. The short
 * overloads fill in DataBindingUtil's default component. The setters are abstract, so the subclass
 * decides when a change reaches the views.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.models.SubComp;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemArLiveSubcomponentBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imgSubcomponent;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final MaterialTextView lblSubcomponentDescription;

  @NonNull
  public final MaterialTextView lblSubcomponentName;

  /**
   * The concrete binding applies this listener to layoutItem, making the whole item row the click
   * target.
   */
  @Bindable
  protected View.OnClickListener mListenerViewClick;

  /**
   * The concrete binding observes this item, so a reported change to image, name or description
   * refreshes only the matching view.
   */
  @Bindable
  protected SubComp mItem;

  /**
   * The subclass passes 1 for _localFieldCount, one observer slot reserved for the item.
   */
  protected ItemArLiveSubcomponentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView imgSubcomponent, ConstraintLayout layoutItem,
      MaterialTextView lblSubcomponentDescription, MaterialTextView lblSubcomponentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSubcomponent = imgSubcomponent;
    this.layoutItem = layoutItem;
    this.lblSubcomponentDescription = lblSubcomponentDescription;
    this.lblSubcomponentName = lblSubcomponentName;
  }

  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  /**
   * The implementation registers the item for change callbacks, replacing any earlier
   * registration, and schedules a rebind.
   */
  public abstract void setItem(@Nullable SubComp item);

  @Nullable
  public SubComp getItem() {
    return mItem;
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemArLiveSubcomponentBinding>inflateInternal(inflater, R.layout.item_ar_live_subcomponent, root, attachToRoot, component);
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached and its XML layout params aren't
    // resolved against a container.
    return ViewDataBinding.<ItemArLiveSubcomponentBinding>inflateInternal(inflater, R.layout.item_ar_live_subcomponent, null, false, component);
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemArLiveSubcomponentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps the root of an existing view of this layout, such as a recycled item view, without
    // inflating a new one.
    return (ItemArLiveSubcomponentBinding)bind(component, view, R.layout.item_ar_live_subcomponent);
  }
}
