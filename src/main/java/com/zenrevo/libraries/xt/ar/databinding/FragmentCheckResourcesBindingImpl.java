/*
 * Keeps the buttons' click listener in step with the listener variable through a dirty-flag word.
 * A setter or invalidateAll sets bits and asks for a rebind. executeBindings later takes and
 * clears the bits under the lock and, if bit 0x1 or 0x2 was set, applies the listener to both
 * buttons. The constructor calls invalidateAll, so the first pass always applies the current
 * listener.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

/**
 * Binding for the check-resources layout. Its one variable, the click listener, goes to both
 * buttons.
 */
public class FragmentCheckResourcesBindingImpl extends FragmentCheckResourcesBinding {

    /**
     * There are no included layouts, so mapBindings fills only the id-mapped slots and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Both buttons are found by id; the root is slot 0.
        sViewsWithIds.put(R.id.btn_ar, 1);
        sViewsWithIds.put(R.id.btn_back_product_install, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCheckResourcesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 covers the root at slot 0 plus the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCheckResourcesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        this.btnAr.setTag(null);
        this.btnBackProductInstall.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) forces a full rebind; the 0x3 test in executeBindings includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from a setter or invalidateAll until the pass that clears the flags.
     */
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
        // Any other variable id returns false, which tells the caller that this layout lacks that
        // variable.
        if (BR.listenerViewClick == variableId) {
            setListenerViewClick((android.view.View.OnClickListener) variable);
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
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding about the change before the rebind is scheduled.
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (field count 0), so no field change can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setter that runs during the pass sets
        // fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;

        // 0x3 = listener (0x1) | full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener removes click handling from both buttons.
            this.btnAr.setOnClickListener(listenerViewClick);
            this.btnBackProductInstall.setOnClickListener(listenerViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listenerViewClick
        flag 1 (0x2L): null
    flag mapping end*/
}
