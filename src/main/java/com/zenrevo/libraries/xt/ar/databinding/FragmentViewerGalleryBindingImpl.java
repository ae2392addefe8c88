/*
 * Binds the gallery viewer fragment's layout to a click listener and a view model. The constructor
 * maps the inflated view tree into an array of views by slot, hands those views to the superclass,
 * and schedules a first binding pass. A setter records its change as a bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears those bits under the object lock and
 * applies the listener to the close button only when the listener bit or the full-refresh bit is
 * set. The view model is stored but feeds no view, and nothing is observed, so onFieldChange
 * always returns false.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

public class FragmentViewerGalleryBindingImpl extends FragmentViewerGalleryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views that have an id and no binding expression are registered here, each with its
        // slot in the bindings array. Slots 0 and 1, the root and the close button, are found
        // through their layout tags instead, which is why the constructor clears those tags.
        sViewsWithIds.put(R.id.gallery_images, 2);
        sViewsWithIds.put(R.id.rv_sub_comp_data, 3);
        sViewsWithIds.put(R.id.grp_code_detail, 4);
        sViewsWithIds.put(R.id.bg_code_detail, 5);
        sViewsWithIds.put(R.id.img_code_detail, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentViewerGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots in all: the root, the close button and the five id-mapped views above. The
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentViewerGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass fields are filled in constructor-parameter order rather than slot order,
        // so slot 5 arrives first.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (com.veinhorn.scrollgalleryview.ScrollGalleryView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (com.otaliastudios.zoom.ZoomImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // The root and the close button were matched by their tags, and clearing those tags leaves
        // each view's tag free for other use.
        this.btnCodeDetailClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules the
        // first pass, which runs even if no listener is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It falls inside the 0x5 mask in executeBindings, so
                // the next pass applies the current listener, even when that listener is null.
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
        // Lets generic code set a variable by its BR id. It returns false for ids this layout
        // doesn't declare, so callers can tell the value was not taken.
        if (BR.listenerViewClick == variableId) {
            setListenerViewClick((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            // The cast throws ClassCastException for a value that isn't an XtArViewModel; null
            // passes.
            setViewModel((com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListenerViewClick(@Nullable android.view.View.OnClickListener ListenerViewClick) {
        this.mListenerViewClick = ListenerViewClick;
        synchronized(this) {
            // Only marks the listener bit. setOnClickListener itself runs in the next
            // executeBindings, not here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        // Only stores the reference: it sets no dirty bit, sends no notification and requests no
        // rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change arrives
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // leaves fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;

        // 0x5 is the listener bit 0x1 or the full-refresh bit 0x4. For example, after only
        // setListenerViewClick, dirtyFlags is 0x1, and 0x1 & 0x5 is nonzero, so the listener is
        // reapplied.
        if ((dirtyFlags & 0x5L) != 0) {

            this.btnCodeDetailClose.setOnClickListener(listenerViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listenerViewClick
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
