/*
 * Shows a description string in a TextView, with a fallback message taken from resources.
 * setDescription stores the string, sets dirty bit 0x1, notifies observers and requests a rebind.
 * executeBindings drains the flags under the instance lock. When bit 0x1 or the full-refresh bit
 * 0x8 is set, it hands the TextView, the string and the resource text
 * R.string.msg_sub_comp_no_description to BindingAdapters.showSubCompDescription. The listener and
 * view-model setters only store their values, and executeBindings reads neither.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

@SuppressWarnings("unchecked")
public class ItemGalleryContentDescriptionBindingImpl extends ItemGalleryContentDescriptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemGalleryContentDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view is collected, which the private constructor casts to TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemGalleryContentDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.txtDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 serves as the full-refresh bit here, because the flag mapping assigns
                // 0x1 to 0x4 to the three variables.
                mDirtyFlags = 0x8L;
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
        // Ids are checked in order and a match calls the typed setter. A value of the wrong type
        // therefore fails at the cast.
        if (BR.description == variableId) {
            setDescription((java.lang.String) variable);
        }
        else if (BR.listenerViewClick == variableId) {
            setListenerViewClick((android.view.View.OnClickListener) variable);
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
    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the description property are told before the rebind is queued.
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }
    @Override
    public void setListenerViewClick(@Nullable android.view.View.OnClickListener ListenerViewClick) {
        this.mListenerViewClick = ListenerViewClick;
    }
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String description = mDescription;

        // Mask 0x9 is 0x1 | 0x8. After construction the flags are 0x8, and 0x8 & 0x9 = 8, so the
        // adapter runs even with a null description. After only setDescription the flags are 0x1,
        // and it runs again.
        if ((dirtyFlags & 0x9L) != 0) {
            // The fallback string is fetched from the TextView's own Resources on every pass that
            // reaches this call.
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showSubCompDescription(this.txtDesc, description, this.txtDesc.getResources().getString(R.string.msg_sub_comp_no_description));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): description
        flag 1 (0x2L): listenerViewClick
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
