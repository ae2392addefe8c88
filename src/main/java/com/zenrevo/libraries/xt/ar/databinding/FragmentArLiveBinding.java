/*
 * Declares the binding type for the live AR layout, fragment_ar_live. It holds final references to
 * that layout's views and two bindable variables: a shared click listener and the AR view model. A
 * subclass implements the two setters and does the work of binding them to views. The static
 * inflate and bind methods inflate or attach the layout through ViewDataBinding with the default
 * binding component, and each overload passes fragment_ar_live as the layout to inflate or bind.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.libraries.xt.ar.R;
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentArLiveBinding extends ViewDataBinding {



  /**
   * Each public view field is assigned exactly once, in the constructor, from the view the
   * subclass found in the inflated layout.
   */
  public final FloatingActionButton btnFreeze;

  public final Button btnMenuOverflowPdf;

  public final MaterialButton btnMenuOverflowVideo;

  public final FloatingActionButton btnPdf;

  public final FloatingActionButton btnVideo;

  public final MaterialCardView cardScanner;

  public final Guideline gdlH25;

  public final Guideline gdlH75;

  public final Guideline gdlVToolbar;

  public final Group grpLoader;

  public final Group grpScanBounds;

  public final MaterialButtonToggleGroup gtbArLayers;

  public final AppCompatImageView icSubComponentsEmpty;

  public final AppCompatImageView imgFrameRecognized;

  public final AppCompatImageView imgScanBoundBottomEnd;

  public final AppCompatImageView imgScanBoundBottomStart;

  public final AppCompatImageView imgScanBoundTopEnd;

  public final AppCompatImageView imgScanBoundTopStart;

  public final LinearLayout layoutFrameRecognized;

  public final ConstraintLayout layoutMenuOverflow;

  public final ConstraintLayout layoutScannerFrame;

  public final ConstraintLayout layoutScene;

  public final ConstraintLayout layoutSubcomponents;

  public final MaterialTextView lblBgLoader;

  public final MaterialTextView lblSubComponentsEmpty;

  public final ProgressBar prgBgLoader;

  public final RecyclerView rvSubComponents;

  public final AppCompatSpinner spnArLayer;

  public final GLSurfaceView surfaceRenderer;

  public final MaterialButton tglArLayerBottom;

  public final MaterialButton tglArLayerMiddle;

  public final MaterialButton tglArLayerTop;

  public final TextView txtFrameRecognized;

  public final TextView txtFrameRecognizedDevice;

  public final View viewBgLoader;

  public final View viewScannerBar;


  @Bindable
  protected View.OnClickListener mListenerViewClick;
  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * _localFieldCount goes to the superclass as the number of observable fields the subclass will
   * watch. The view arguments must come in this order, because the subclass passes them by
   * position.
   */
  protected FragmentArLiveBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FloatingActionButton btnFreeze, Button btnMenuOverflowPdf, MaterialButton btnMenuOverflowVideo
      , FloatingActionButton btnPdf, FloatingActionButton btnVideo, MaterialCardView cardScanner
      , Guideline gdlH25, Guideline gdlH75, Guideline gdlVToolbar, Group grpLoader
      , Group grpScanBounds, MaterialButtonToggleGroup gtbArLayers, AppCompatImageView icSubComponentsEmpty
      , AppCompatImageView imgFrameRecognized, AppCompatImageView imgScanBoundBottomEnd
      , AppCompatImageView imgScanBoundBottomStart, AppCompatImageView imgScanBoundTopEnd
      , AppCompatImageView imgScanBoundTopStart, LinearLayout layoutFrameRecognized
      , ConstraintLayout layoutMenuOverflow, ConstraintLayout layoutScannerFrame, ConstraintLayout layoutScene
      , ConstraintLayout layoutSubcomponents, MaterialTextView lblBgLoader
      , MaterialTextView lblSubComponentsEmpty, ProgressBar prgBgLoader, RecyclerView rvSubComponents
      , AppCompatSpinner spnArLayer, GLSurfaceView surfaceRenderer, MaterialButton tglArLayerBottom
      , MaterialButton tglArLayerMiddle, MaterialButton tglArLayerTop, TextView txtFrameRecognized
      , TextView txtFrameRecognizedDevice, View viewBgLoader, View viewScannerBar) {
    // The superclass must be initialized first, because ViewDataBinding keeps the root and the
    // component that later binding work uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFreeze = btnFreeze;
    this.btnMenuOverflowPdf = btnMenuOverflowPdf;
    this.btnMenuOverflowVideo = btnMenuOverflowVideo;
    this.btnPdf = btnPdf;
    this.btnVideo = btnVideo;
    this.cardScanner = cardScanner;
    this.gdlH25 = gdlH25;
    this.gdlH75 = gdlH75;
    this.gdlVToolbar = gdlVToolbar;
    this.grpLoader = grpLoader;
    this.grpScanBounds = grpScanBounds;
    this.gtbArLayers = gtbArLayers;
    this.icSubComponentsEmpty = icSubComponentsEmpty;
    this.imgFrameRecognized = imgFrameRecognized;
    this.imgScanBoundBottomEnd = imgScanBoundBottomEnd;
    this.imgScanBoundBottomStart = imgScanBoundBottomStart;
    this.imgScanBoundTopEnd = imgScanBoundTopEnd;
    this.imgScanBoundTopStart = imgScanBoundTopStart;
    this.layoutFrameRecognized = layoutFrameRecognized;
    this.layoutMenuOverflow = layoutMenuOverflow;
    this.layoutScannerFrame = layoutScannerFrame;
    this.layoutScene = layoutScene;
    this.layoutSubcomponents = layoutSubcomponents;
    this.lblBgLoader = lblBgLoader;
    this.lblSubComponentsEmpty = lblSubComponentsEmpty;
    this.prgBgLoader = prgBgLoader;
    this.rvSubComponents = rvSubComponents;
    this.spnArLayer = spnArLayer;
    this.surfaceRenderer = surfaceRenderer;
    this.tglArLayerBottom = tglArLayerBottom;
    this.tglArLayerMiddle = tglArLayerMiddle;
    this.tglArLayerTop = tglArLayerTop;
    this.txtFrameRecognized = txtFrameRecognized;
    this.txtFrameRecognizedDevice = txtFrameRecognizedDevice;
    this.viewBgLoader = viewBgLoader;
    this.viewScannerBar = viewScannerBar;
  }

  /**
   * An implementation should store the listener, mark its dirty flag and request a rebind. Passing
   * null clears the listener that is stored.
   */
  public abstract void setListenerViewClick(@Nullable View.OnClickListener listenerViewClick);

  @Nullable
  public View.OnClickListener getListenerViewClick() {
    return mListenerViewClick;
  }

  /**
   * Set to null to detach the model. The view-model reads then yield null values for the views.
   */
  public abstract void setViewModel(@Nullable XtArViewModel viewModel);

  @Nullable
  public XtArViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component that DataBindingUtil returns.
   */
  @NonNull
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_ar_live under root, attaching it when attachToRoot is
    // true, and returns the binding created for the new view.
    return ViewDataBinding.<FragmentArLiveBinding>inflateInternal(inflater, R.layout.fragment_ar_live, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so parent layout params are not applied to
    // the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, matching the overload above that takes no parent.
    return ViewDataBinding.<FragmentArLiveBinding>inflateInternal(inflater, R.layout.fragment_ar_live, null, false, component);
  }

  /**
   * Binds a view tree that was already inflated from fragment_ar_live, using the default
   * component.
   */
  public static FragmentArLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind call resolves the binding for fragment_ar_live. The cast depends on that
    // binding being of this type.
    return (FragmentArLiveBinding)bind(component, view, R.layout.fragment_ar_live);
  }
}
