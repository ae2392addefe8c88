/*
 * Connects the views of the freeze-screen layout to a view model and a shared click listener,
 * keeping what each view shows in step with the model's observable values. Setting a variable, or
 * a change in a watched value, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later reads the view model, registers observers for what it reads, and refreshes only the views
 * whose mask shares a bit with the pending flags. Every access to mDirtyFlags is done under a lock
 * on this object, so setters and change callbacks can run while a pass is under way.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

public class FragmentArFreezeBindingImpl extends FragmentArFreezeBinding {

    /**
     * No layouts are included, so mapBindings gets null for included bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that take no expression are found by id only and fill binding slots 8 to 12, after the
     * tagged views in slots 0 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gdl_h_25, 8);
        sViewsWithIds.put(R.id.gdl_h_75, 9);
        sViewsWithIds.put(R.id.img_frame, 10);
        sViewsWithIds.put(R.id.view_bg_loader, 11);
        sViewsWithIds.put(R.id.prg_bg_loader, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView5;

    public FragmentArFreezeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the binding array, one slot for each of indexes 0 to 12. mapBindings
        // walks the root's tree and puts each view in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentArFreezeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of watched local fields, ids 0 to 4, that onFieldChange handles. Each
        // array slot is cast to the type the superclass expects at that position.
        super(bindingComponent, root, 5
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (com.otaliastudios.zoom.ZoomImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[11]
            );
        // mapBindings finds views by their tags, so the tags are cleared here and not left on the
        // views.
        this.btnPdf.setTag(null);
        this.btnVideo.setTag(null);
        this.grpLoader.setTag(null);
        this.layoutScene.setTag(null);
        this.layoutSubcomponents.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (com.google.android.material.textview.MaterialTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rvSubComponents.setTag(null);
        // Links the root view to this binding, so a later bind on the same root can find it.
        setRootTag(root);
        // Queues the first full pass, so each view gets its value before the first frame.
        invalidateAll();
    }

    /**
     * Flag 0x100 is in every mask that executeBindings tests, so every block runs. The field is
     * overwritten here rather than ORed, which drops the all-ones starting value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        // The field is written before the flag is set, so the pass that the flag starts sees the
        // new listener. Flag 0x20 only meets mask 0x120: for flags of 0x20, 0x20 & 0x142 and 0x20
        // & 0x1df are both 0, so the only thing redone is attaching the listener to the two
        // buttons.
        this.mListenerViewClick = ListenerViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        // 0x40 is in every view-model mask (0x142, 0x1df, 0x1c5, 0x150, 0x148, 0x145), so a new
        // model causes every view-model value to be read again and every observer to be registered
        // again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedSlot((androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedComponentOpenableVideo((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedSlotGetValue((com.zenrevo.libraries.xt.ar.models.Slot) object, fieldId);
            case 3 :
                return onChangeViewModelSelectedComponentOpenablePdf((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelFrameReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedSlot(androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot> ViewModelSelectedSlot, int fieldId) {
        // BR._all reports that the whole value changed. BR.comps reports that only the comps
        // property changed, which sets flag 0x80 so that only the comps-based views are redone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.comps) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenableVideo(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenableVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * This Slot is watched through updateRegistration as an observable object, not as LiveData. A
     * comps notification on the current slot therefore arrives here as well as through the
     * LiveData path.
     */
    private boolean onChangeViewModelSelectedSlotGetValue(com.zenrevo.libraries.xt.ar.models.Slot ViewModelSelectedSlotGetValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.comps) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenablePdf(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenablePdf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFrameReady(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFrameReady, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that comes in during the pass
        // then sets fresh bits and schedules a new pass, and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelSelectedComponentOpenableVideoGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenableVideo = null;
        // The fields are read once into locals, so a setter called mid-pass cannot give different
        // views different objects.
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;
        androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot> viewModelSelectedSlot = null;
        java.util.SortedMap<java.lang.String, com.zenrevo.libraries.xt.ar.models.SubComp> viewModelSelectedSlotGetValueComps = null;
        java.lang.Boolean viewModelFrameReadyGetValueBoolNot = null;
        java.lang.Boolean viewModelSelectedComponentOpenablePdfGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenablePdf = null;
        com.zenrevo.libraries.xt.ar.models.Slot viewModelSelectedSlotGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFrameReady = null;
        com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelFrameReadyGetValue = null;

        // 0x142 is invalidate-all, viewModel or the video LiveData.
        if ((dirtyFlags & 0x142L) != 0) {

                if (viewModel != null) {
                    // read viewModel.selectedComponentOpenableVideo
                    viewModelSelectedComponentOpenableVideo = viewModel.getSelectedComponentOpenableVideo();
                }
            // This runs even when the model is null. Passing null removes the observer on a
            // LiveData that was watched before, so an old model's changes no longer flag this
            // binding.
            updateLiveDataRegistration(1, viewModelSelectedComponentOpenableVideo);


                if (viewModelSelectedComponentOpenableVideo != null) {
                    // read viewModel.selectedComponentOpenableVideo.getValue()
                    viewModelSelectedComponentOpenableVideoGetValue = viewModelSelectedComponentOpenableVideo.getValue();
                }
        }
        // The outer mask joins the inner masks, so its reads are skipped when none of them
        // applies.
        if ((dirtyFlags & 0x1dfL) != 0) {


            // 0x1c5 is all, viewModel, slot LiveData, slot value or comps. A comps-only change
            // must get here to read getComps() again.
            if ((dirtyFlags & 0x1c5L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedSlot
                        viewModelSelectedSlot = viewModel.getSelectedSlot();
                    }
                updateLiveDataRegistration(0, viewModelSelectedSlot);


                    if (viewModelSelectedSlot != null) {
                        // read viewModel.selectedSlot.getValue()
                        viewModelSelectedSlotGetValue = viewModelSelectedSlot.getValue();
                    }
                // Moves the observer to the current Slot and drops it from the previous slot, so
                // comps changes on a slot that is no longer selected are ignored.
                updateRegistration(2, viewModelSelectedSlotGetValue);


                if (viewModelSelectedSlotGetValue != null) {
                    // read viewModel.selectedSlot.getValue().comps
                    viewModelSelectedSlotGetValueComps = viewModelSelectedSlotGetValue.getComps();
                }
            }
            // safeUnbox turns a null Boolean into false. With no model or no value,
            // viewModelFrameReadyGetValueBoolNot is therefore true, while
            // viewModelFrameReadyGetValue stays null.
            if ((dirtyFlags & 0x150L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.frameReady
                        viewModelFrameReady = viewModel.getFrameReady();
                    }
                updateLiveDataRegistration(4, viewModelFrameReady);


                    if (viewModelFrameReady != null) {
                        // read viewModel.frameReady.getValue()
                        viewModelFrameReadyGetValue = viewModelFrameReady.getValue();
                    }


                    // read !viewModel.frameReady.getValue()
                    viewModelFrameReadyGetValueBoolNot = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelFrameReadyGetValue);
            }
            // 0x148 is all, viewModel or the PDF LiveData.
            if ((dirtyFlags & 0x148L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedComponentOpenablePdf
                        viewModelSelectedComponentOpenablePdf = viewModel.getSelectedComponentOpenablePdf();
                    }
                updateLiveDataRegistration(3, viewModelSelectedComponentOpenablePdf);


                    if (viewModelSelectedComponentOpenablePdf != null) {
                        // read viewModel.selectedComponentOpenablePdf.getValue()
                        viewModelSelectedComponentOpenablePdfGetValue = viewModelSelectedComponentOpenablePdf.getValue();
                    }
            }
        }
        // For example, after setListenerViewClick(l) alone the flags are 0x20 and 0x20 & 0x120 is
        // nonzero. Both buttons get l and no view-model value is read.
        if ((dirtyFlags & 0x120L) != 0) {

            this.btnPdf.setOnClickListener(listenerViewClick);
            this.btnVideo.setOnClickListener(listenerViewClick);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnPdf, viewModelSelectedComponentOpenablePdfGetValue);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnVideo, viewModelSelectedComponentOpenableVideoGetValue);
        }
        // The loader group gets the negated value and the scene gets the raw value, so the two
        // views swap as frameReady changes.
        if ((dirtyFlags & 0x150L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.grpLoader, viewModelFrameReadyGetValueBoolNot);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.layoutScene, viewModelFrameReadyGetValue);
        }
        // 0x145 has no comps bit, so a change made only to comps does not refresh this layout. The
        // layout depends on the Slot itself.
        if ((dirtyFlags & 0x145L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.layoutSubcomponents, viewModelSelectedSlotGetValue);
        }
        // The same comps map drives both views. The text gets the inverse adapter and the list
        // gets the direct one, so the two views are set in opposite ways.
        if ((dirtyFlags & 0x1c5L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.mboundView5, viewModelSelectedSlotGetValueComps);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.rvSubComponents, viewModelSelectedSlotGetValueComps);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedSlot
        flag 1 (0x2L): viewModel.selectedComponentOpenableVideo
        flag 2 (0x4L): viewModel.selectedSlot.getValue()
        flag 3 (0x8L): viewModel.selectedComponentOpenablePdf
        flag 4 (0x10L): viewModel.frameReady
        flag 5 (0x20L): listenerViewClick
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): viewModel.selectedSlot.getValue().comps
        flag 8 (0x100L): null
    flag mapping end*/
}
