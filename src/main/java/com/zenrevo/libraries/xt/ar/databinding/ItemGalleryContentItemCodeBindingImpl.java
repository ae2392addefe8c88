/*
 * Puts an item code into a TextView label and attaches a click listener to the same label. Each
 * setter stores its value, sets its own dirty bit (0x1 for the listener, 0x2 for the item code),
 * notifies observers and requests a rebind. executeBindings takes and clears the flags under the
 * lock. It then updates only the parts whose own bit, or the full-refresh bit 0x4, is set, so
 * changing one variable leaves the other untouched on the view.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;

@SuppressWarnings("unchecked")
public class ItemGalleryContentItemCodeBindingImpl extends ItemGalleryContentItemCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemGalleryContentItemCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemGalleryContentItemCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.lblItemCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, since 0x1 and 0x2 belong to the two variables.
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
        // The order of the id checks does not matter; each id maps to exactly one setter.
        if (BR.listenerViewClick == variableId) {
            setListenerViewClick((android.view.View.OnClickListener) variable);
        }
        else if (BR.itemCode == variableId) {
            setItemCode((java.lang.String) variable);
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
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    @Override
    public void setItemCode(@Nullable String ItemCode) {
        this.mItemCode = ItemCode;
        synchronized(this) {
            // Bit 0x2 marks only the item code, so the next pass can skip the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemCode);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;
        java.lang.String itemCode = mItemCode;

        // Mask 0x5 is the listener bit plus the full-refresh bit. For example, after only
        // setItemCode the flags are 0x2, and 0x2 & 0x5 = 0, so the listener is not reassigned.
        if ((dirtyFlags & 0x5L) != 0) {
            this.lblItemCode.setOnClickListener(listenerViewClick);
        }
        // Mask 0x6 is the item-code bit plus the full-refresh bit. The same flags of 0x2 give 0x2
        // & 0x6 = 2, so the text is updated.
        if ((dirtyFlags & 0x6L) != 0) {
            // Goes through the androidx TextViewBindingAdapter rather than calling setText on the
            // view directly.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblItemCode, itemCode);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can report a change here.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listenerViewClick
        flag 1 (0x2L): itemCode
        flag 2 (0x4L): null
    flag mapping end*/
}
