/*
 * Drives the splash layout from two variables through a four-bit dirty-flag word. Setters, the
 * LiveData observer and invalidateAll set bits and schedule a rebind. executeBindings takes and
 * clears the bits under the lock. When bit 0x1, 0x4 or 0x8 is set, it re-reads
 * viewModel.networkAvailable and its value; when bit 0x2 or 0x8 is set, it resets the two button
 * listeners. It then sets the visibility of all seven views from that value. The LiveData is
 * watched through observable slot 0, which each rebind points at the current model's LiveData.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

/**
 * Binding for the splash layout. viewModel.networkAvailable switches between the download
 * progress (network up) and the no-network panel (network down or not known yet); the click
 * listener goes to the panel's two buttons.
 */
public class FragmentSplashBindingImpl extends FragmentSplashBinding {

    /**
     * There are no included layouts, so mapBindings fills only the id-mapped slots and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Every bound view is found by id; the root is slot 0.
        sViewsWithIds.put(R.id.btn_no_network_cancel, 1);
        sViewsWithIds.put(R.id.btn_no_network_continue, 2);
        sViewsWithIds.put(R.id.lbl_data_sync_message, 3);
        sViewsWithIds.put(R.id.lbl_no_network_message, 4);
        sViewsWithIds.put(R.id.lbl_no_network_title, 5);
        sViewsWithIds.put(R.id.prg_data_file, 6);
        sViewsWithIds.put(R.id.prg_data_sync, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 8 covers the root at slot 0 plus the seven views in slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: slot 0 observes viewModel.networkAvailable.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            );
        this.btnNoNetworkCancel.setTag(null);
        this.btnNoNetworkContinue.setTag(null);
        this.lblDataSyncMessage.setTag(null);
        this.lblNoNetworkMessage.setTag(null);
        this.lblNoNetworkTitle.setTag(null);
        this.prgDataFile.setTag(null);
        this.prgDataSync.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the binding can be found from the view again.
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-rebind bit, so the first pass sets
        // both the listeners and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) forces a full rebind of every block.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any flag change until executeBindings clears the word.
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
        // Unknown ids return false, so the caller knows this layout lacks that variable.
        if (BR.listenerViewClick == variableId) {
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
    public void setListenerViewClick(@Nullable android.view.View.OnClickListener ListenerViewClick) {
        // Sets bit 0x2 alone, so the next pass resets the listeners but leaves visibility as it
        // is, because 0x2 & 0xd is 0.
        this.mListenerViewClick = ListenerViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 marks the view model as replaced, so networkAvailable is read and registered
            // again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNetworkAvailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNetworkAvailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelNetworkAvailable, int fieldId) {
        // LiveData changes arrive as BR._all. Returning true with bit 0x1 set makes the framework
        // schedule a rebind that reads the new value.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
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
        // Each variable is read once, so the whole pass uses the same listener and model even if a
        // setter runs meanwhile.
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;
        com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNetworkAvailable = null;
        java.lang.Boolean viewModelNetworkAvailableGetValue = null;

        // 0xd = networkAvailable (0x1) | viewModel (0x4) | full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                // A null model leaves the LiveData null. The registration below then observes
                // nothing, and the views take the no-network state.
                if (viewModel != null) {
                    // read viewModel.networkAvailable
                    viewModelNetworkAvailable = viewModel.getNetworkAvailable();
                }
                // Moves observation of slot 0 to the current LiveData and drops the previous
                // model's. LiveData updates reach the binding only once it has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelNetworkAvailable);


                // read viewModel.networkAvailable.getValue()
                if (viewModelNetworkAvailable != null) {
                    // The value can be null before the LiveData is first set.
                    viewModelNetworkAvailableGetValue = viewModelNetworkAvailable.getValue();
                }
        }
        // 0xa = listener (0x2) | full rebind (0x8).
        if ((dirtyFlags & 0xaL) != 0) {

            // Runs only on a listener change or a full rebind; a null listener removes click
            // handling.
            this.btnNoNetworkCancel.setOnClickListener(listenerViewClick);
            this.btnNoNetworkContinue.setOnClickListener(listenerViewClick);
        }
        // Example: after setViewModel the flags are 0x4. Since 0x4 & 0xd is nonzero, this block
        // runs; since 0x4 & 0xa is 0, the listeners stay as they are. The three progress and sync
        // views use showOrGone and the four no-network views use showOrGoneInverse, so the two
        // groups take opposite visibility for one value.
        if ((dirtyFlags & 0xdL) != 0) {
            // Null (state not known yet) counts as no network: the panel shows, the progress hides.
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.btnNoNetworkCancel, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.btnNoNetworkContinue, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.lblDataSyncMessage, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.lblNoNetworkMessage, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.lblNoNetworkTitle, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.prgDataFile, viewModelNetworkAvailableGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.prgDataSync, viewModelNetworkAvailableGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.networkAvailable
        flag 1 (0x2L): listenerViewClick
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
