/*
 * Binds the PDF viewer layout, where a nullable pair of texts drives a message card: the pair's
 * first element fills the title label and its second fills the message label. setMessages stores
 * the pair, sets dirty bit 0x1 and requests a rebind. executeBindings later reads and clears the
 * bits under the lock. When 0x1 or the full-refresh bit 0x4 is set, it unpacks the pair and pushes
 * text and visibility to the card and both labels through BindingAdapters. The PDF view is only
 * looked up by id and receives no bound values.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

import kotlin.Pair;

public class FragmentViewerPdfBindingImpl extends FragmentViewerPdfBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the PDF view is found by id. The root, card and two labels, in slots 0 to 3, are
        // matched by layout tags, hence the setTag(null) calls below.
        sViewsWithIds.put(R.id.pdfView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentViewerPdfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the card, the title label, the message label and the PDF view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentViewerPdfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the constructor's parameter order, not slot order: slot 3 is passed
        // as the message label and slot 2 as the title label.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[4]
            );
        this.cardPdfMessages.setTag(null);
        this.lblNoNetworkMessage.setTag(null);
        this.lblNoNetworkTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit lies inside the 0x5 mask, so the first pass runs with
                // messages still null and passes null to each adapter call.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. The cast to Pair is checked only against Pair itself, not
        // against its element types.
        if (BR.messages == variableId) {
            setMessages((Pair<java.lang.CharSequence, java.lang.CharSequence>) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessages(@Nullable Pair<java.lang.CharSequence, java.lang.CharSequence> Messages) {
        this.mMessages = Messages;
        synchronized(this) {
            // Marks the messages bit; the views change on the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.messages);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        // Only stored: it sets no dirty bit and triggers no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no change arrives to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Pair<java.lang.CharSequence, java.lang.CharSequence> messages = mMessages;
        java.lang.CharSequence messagesSecond = null;
        java.lang.CharSequence messagesFirst = null;

        if ((dirtyFlags & 0x5L) != 0) {

            // This repeats the outer mask. With a null pair, both texts stay null.
            if((dirtyFlags & 0x5L) != 0) {
                if (messages != null) {
                    // read messages.first
                    messagesFirst = messages.getFirst();
                    // read messages.second
                    messagesSecond = messages.getSecond();
                }
            }
            // The card receives the whole pair, while each label receives its own text, so their
            // visibility is decided separately. For example, Pair(title, null) gives the title
            // label a value and the message label null.
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.cardPdfMessages, messages);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblNoNetworkMessage, messagesSecond);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.lblNoNetworkMessage, messagesSecond);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblNoNetworkTitle, messagesFirst);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.lblNoNetworkTitle, messagesFirst);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messages
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
