/*
 * Binds a subcomponent list item to an observable SubComp and a click listener. setItem registers
 * the item in observer slot 0, so later property changes arrive in onFieldChange and become
 * per-property dirty bits. Setters and accepted notifications then lead to a rebind.
 * executeBindings clears the bits under the lock, reads only the properties whose bit, item bit or
 * full-refresh bit is set, and updates only the matching views, so a name change alone doesn't
 * reload the image.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

public class ItemArLiveSubcomponentBindingImpl extends ItemArLiveSubcomponentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view here is found purely by id; all five are matched by their layout tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ItemArLiveSubcomponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root card, the layout, the image, and the name and description labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemArLiveSubcomponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed objects, meaning the item in slot 0. The casts follow the
        // constructor's parameter order: image in slot 2, layout in 1, description in 4 and name
        // in 3.
        super(bindingComponent, root, 1
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.imgSubcomponent.setTag(null);
        this.layoutItem.setTag(null);
        this.lblSubcomponentDescription.setTag(null);
        this.lblSubcomponentName.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside every mask used in executeBindings, so a full refresh rebuilds
                // all four views, using null values when no item is set.
                mDirtyFlags = 0x20L;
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
        if (BR.listenerViewClick == variableId) {
            setListenerViewClick((android.view.View.OnClickListener) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.zenrevo.libraries.xt.ar.models.SubComp) variable);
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
            // Sets only the listener bit. Since 0x2 is outside 0x3d, executeBindings reattaches
            // the listener without rereading item properties.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.zenrevo.libraries.xt.ar.models.SubComp Item) {
        // Registers the new item for property callbacks before storing it. Passing null drops
        // observation of the previous item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the item, the only observed object; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.zenrevo.libraries.xt.ar.models.SubComp) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.zenrevo.libraries.xt.ar.models.SubComp Item, int fieldId) {
        // BR._all means any property may have changed. It sets the item bit, which lies in all
        // three property masks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.image) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenrevo.libraries.xt.ar.models.SubComp item = mItem;
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;
        java.lang.String itemImage = null;
        java.lang.String itemName = null;
        java.lang.String itemDescription = null;

        // 0x3d is 0x1 | 0x4 | 0x8 | 0x10 | 0x20, every reason to reread item properties. The
        // listener bit alone skips this block.
        if ((dirtyFlags & 0x3dL) != 0) {

            // 0x25 covers the item, image and full-refresh bits. For example, a name change gives
            // 0x8, which misses 0x25, so the image isn't reloaded.
            if ((dirtyFlags & 0x25L) != 0) {
                if (item != null) {
                    // read item.image
                    itemImage = item.getImage();
                }
            }
            // 0x29 covers the item, name and full-refresh bits.
            if ((dirtyFlags & 0x29L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
            }
            // 0x31 covers the item, description and full-refresh bits.
            if ((dirtyFlags & 0x31L) != 0) {
                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                }
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showSubCompImage(this.imgSubcomponent, itemImage);
        }
        // 0x22 covers the listener and full-refresh bits, so setting a new item alone doesn't
        // touch the click listener.
        if ((dirtyFlags & 0x22L) != 0) {

            this.layoutItem.setOnClickListener(listenerViewClick);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The no-description string is passed alongside the description, and
            // showSubCompDescription decides which of the two appears.
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showSubCompDescription(this.lblSubcomponentDescription, itemDescription,
                    lblSubcomponentDescription.getResources().getString(R.string.msg_sub_comp_no_description));
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblSubcomponentName, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listenerViewClick
        flag 2 (0x4L): item.image
        flag 3 (0x8L): item.name
        flag 4 (0x10L): item.description
        flag 5 (0x20L): null
    flag mapping end*/
}
