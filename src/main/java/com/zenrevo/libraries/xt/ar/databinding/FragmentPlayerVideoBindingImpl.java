/*
 * Binds the video player layout. The constructor looks up the root ConstraintLayout and the
 * ExoPlayer PlayerView once and hands them to the base binding. Pending work lives in a single
 * dirty-flag word guarded by the instance lock: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it. The view model arrives through setViewModel or the generic
 * setVariable.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

/**
 * Binding for the video player layout. The view model is stored but nothing here reads it, so no
 * view is bound.
 */
public class FragmentPlayerVideoBindingImpl extends FragmentPlayerVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The player view is mapped to slot 1 of the bindings array, which the private constructor
        // casts and passes to the base class.
        sViewsWithIds.put(R.id.video_exoplayer, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPlayerVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers the root at slot 0 plus the player view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is the count of observed fields, which matches onFieldChange always reporting no
        // change.
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (the null flag), so hasPendingBindings stays true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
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
        // Any other variable id is refused with false, so callers can tell it was not bound here.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        // No dirty bit is set and no rebind is requested, so assigning a new view model updates no
        // view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under the same lock keeps an invalidateAll that races with
            // this call from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
