/*
 * Declares the typed view references and bindable variables for the PDF viewer layout, along with
 * static factories that inflate or bind that layout. Each factory goes through
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_viewer_pdf and returns the
 * layout's concrete binding, cast to this type. The shorter overloads fill in DataBindingUtil's
 * default component. The setters are abstract, so the subclass decides how a change reaches the
 * views, while the getters just return the stored fields.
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
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import kotlin.Pair;

public abstract class FragmentViewerPdfBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardPdfMessages;

  @NonNull
  public final MaterialTextView lblNoNetworkMessage;

  @NonNull
  public final MaterialTextView lblNoNetworkTitle;

  @NonNull
  public final PDFView pdfView;

  /**
   * The subclass shows this pair on the message card: first as the title label and second as the
   * message label.
   */
  @Bindable
  protected Pair<CharSequence, CharSequence> mMessages;

  /**
   * Stored through setViewModel; the concrete binding marks no dirty bit for it and pushes it to
   * no view.
   */
  @Bindable
  protected XtArViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks, and the PDF subclass
   * passes 0.
   */
  protected FragmentViewerPdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardPdfMessages, MaterialTextView lblNoNetworkMessage,
      MaterialTextView lblNoNetworkTitle, PDFView pdfView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPdfMessages = cardPdfMessages;
    this.lblNoNetworkMessage = lblNoNetworkMessage;
    this.lblNoNetworkTitle = lblNoNetworkTitle;
    this.pdfView = pdfView;
  }

  /**
   * The implementation stores the pair and schedules a rebind. A null pair leaves both label texts
   * null on the next pass.
   */
  public abstract void setMessages(@Nullable Pair<CharSequence, CharSequence> messages);

  @Nullable
  public Pair<CharSequence, CharSequence> getMessages() {
    return mMessages;
  }

  public abstract void setViewModel(@Nullable XtArViewModel viewModel);

  @Nullable
  public XtArViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. root and attachToRoot keep their LayoutInflater
    // meaning: root supplies layout params, and the view is added to it only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentViewerPdfBinding>inflateInternal(inflater, R.layout.fragment_viewer_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view comes back unattached and its layout params aren't
    // resolved against a container.
    return ViewDataBinding.<FragmentViewerPdfBinding>inflateInternal(inflater, R.layout.fragment_viewer_pdf, null, false, component);
  }

  @NonNull
  public static FragmentViewerPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewerPdfBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of creating a new one.
    return (FragmentViewerPdfBinding)bind(component, view, R.layout.fragment_viewer_pdf);
  }
}
