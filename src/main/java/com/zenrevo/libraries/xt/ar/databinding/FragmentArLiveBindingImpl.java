/*
 * Keeps the views of an AR live-screen layout in step with an XtArViewModel and one click
 * listener. Each observable the screen reads gets a local field id from 0 to 12 and a dirty bit.
 * The setters and onFieldChange only set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings later snapshots those bits, rereads only the view-model values whose
 * bits are set, re-registers observers on them, and pushes the results into view visibility, click
 * listeners and one text. Bit 17 is the full-invalidate bit, and every mask tested in
 * executeBindings contains it, so a full pass touches every view.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

/**
 * Fields such as mListenerViewClick, mViewModel and the named views are used here without being
 * declared here, so they come from FragmentArLiveBinding. This class adds the two unnamed bound
 * views, the dirty bits and the binding logic.
 */
public class FragmentArLiveBindingImpl extends FragmentArLiveBinding  {

    /**
     * No included layouts are used, so this stays null and mapBindings has no include entries to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of views that carry no binding expression to fixed slots 19 to 37 of
        // the bindings array. Slots 0 to 18 hold the views the bindings below act on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gdl_v_toolbar, 19);
        sViewsWithIds.put(R.id.gdl_h_25, 20);
        sViewsWithIds.put(R.id.gdl_h_75, 21);
        sViewsWithIds.put(R.id.surface_renderer, 22);
        sViewsWithIds.put(R.id.spn_ar_layer, 23);
        sViewsWithIds.put(R.id.card_scanner, 24);
        sViewsWithIds.put(R.id.layout_scanner_frame, 25);
        sViewsWithIds.put(R.id.img_frame_recognized, 26);
        sViewsWithIds.put(R.id.txt_frame_recognized, 27);
        sViewsWithIds.put(R.id.img_scan_bound_top_start, 28);
        sViewsWithIds.put(R.id.img_scan_bound_bottom_start, 29);
        sViewsWithIds.put(R.id.img_scan_bound_top_end, 30);
        sViewsWithIds.put(R.id.img_scan_bound_bottom_end, 31);
        sViewsWithIds.put(R.id.layout_menu_overflow, 32);
        sViewsWithIds.put(R.id.ic_sub_components_empty, 33);
        sViewsWithIds.put(R.id.lbl_sub_components_empty, 34);
        sViewsWithIds.put(R.id.view_bg_loader, 35);
        sViewsWithIds.put(R.id.prg_bg_loader, 36);
        sViewsWithIds.put(R.id.lbl_bg_loader, 37);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The root layout in slot 0 and the group in slot 16 are kept as private fields here, because
     * the base constructor call below receives no argument for either slot.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView16;

    /**
     * mapBindings walks the root and fills a 38-slot array, indices 0 to 37, with the views it
     * finds. The private constructor then unpacks that array into fields.
     */
    public FragmentArLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentArLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 is the number of local observable field ids, 0 through 12, shared by
        // onFieldChange and by the registration calls in executeBindings. Each cast picks one slot
        // of the bindings array, and the argument order must match the base constructor's
        // parameters; a wrong slot throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 13
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            , (android.widget.Button) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (com.google.android.material.card.MaterialCardView) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Group) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.google.android.material.textview.MaterialTextView) bindings[37]
            , (com.google.android.material.textview.MaterialTextView) bindings[34]
            , (android.widget.ProgressBar) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[23]
            , (android.opengl.GLSurfaceView) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[6]
            );
        // Clears the tag on every bound view in slots 0 to 18 once mapping has located them; this
        // list and the two private fields below cover all nineteen.
        this.btnFreeze.setTag(null);
        this.btnMenuOverflowPdf.setTag(null);
        this.btnMenuOverflowVideo.setTag(null);
        this.btnPdf.setTag(null);
        this.btnVideo.setTag(null);
        this.grpLoader.setTag(null);
        this.grpScanBounds.setTag(null);
        this.gtbArLayers.setTag(null);
        this.layoutFrameRecognized.setTag(null);
        this.layoutScene.setTag(null);
        this.layoutSubcomponents.setTag(null);
        // Slot 0 is the root ConstraintLayout, which gets the same tag clearing as the other bound
        // views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 16 is a Group whose visibility follows the selected slot's comps map through the
        // inverse adapter.
        this.mboundView16 = (androidx.constraintlayout.widget.Group) bindings[16];
        this.mboundView16.setTag(null);
        this.rvSubComponents.setTag(null);
        this.tglArLayerBottom.setTag(null);
        this.tglArLayerMiddle.setTag(null);
        this.tglArLayerTop.setTag(null);
        this.txtFrameRecognizedDevice.setTag(null);
        this.viewScannerBar.setTag(null);
        // Stores this binding on the root view, so the binding can be found from the root later.
        setRootTag(root);
        // Sets only the full-invalidate bit and requests a rebind, so the first executeBindings
        // pass reads every view-model value and applies every view update.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing into them. Bit 17 (0x20000) alone matches every mask in
     * executeBindings, so any bits pending before this call are still covered by the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This write uses the same lock as every other read and write of mDirtyFlags. The
                // snapshot in executeBindings therefore sees either the state before it or the
                // state after it, never a mix.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, whether it is bit 17 or any other. Only the
     * snapshot-and-clear step in executeBindings returns the flags to zero.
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

    /**
     * Routes a variable to its typed setter by its BR id. Returning false tells the caller this
     * binding has no such variable. A value of the wrong type for a known id throws
     * ClassCastException at the cast.
     */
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
            // An unknown id leaves the dirty bits and the fields untouched.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 13 (0x2000) appears only in mask 0x22000 and is absent from 0x3dfff. Changing only the
     * listener therefore skips every view-model read and only resets the click listeners of the
     * five buttons.
     */
    @Override
    public void setListenerViewClick(@Nullable android.view.View.OnClickListener ListenerViewClick) {
        this.mListenerViewClick = ListenerViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.listenerViewClick);
        super.requestRebind();
    }
    /**
     * Bit 14 (0x4000) is in every view-model mask, so a new view model rereads every LiveData and
     * moves each observer registration onto the new model's objects. With null, every LiveData
     * read yields null, and the views receive null or false.
     */
    @Override
    public void setViewModel(@Nullable com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when an object registered under localFieldId reports a change. That id is the one
     * passed to updateLiveDataRegistration or updateRegistration in executeBindings. Each handler
     * sets its own dirty bit and returns true to ask for a rebind; false means the change is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedComponentOpenableMenuPdf((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedSlotGetValue((com.zenrevo.libraries.xt.ar.models.Slot) object, fieldId);
            case 2 :
                return onChangeViewModelFrameReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSelectedComponentOpenableArFreeze((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelSelectedSlot((androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot>) object, fieldId);
            case 5 :
                return onChangeViewModelSelectedComponentOpenableVideo((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSelectedComponentRecognized((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelSelectedComponentOpenablePdf((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelSelectedComponentOpenableMenuVideo((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelSelectedComponentLayerCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelSelectedComponent((androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Component>) object, fieldId);
            case 11 :
                return onChangeViewModelSelectedComponentRecognizedMessage((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelSelectedComponentGetValue((com.zenrevo.libraries.xt.ar.models.Component) object, fieldId);
        }
        // Ids outside 0 to 12 are never registered by this binding, so they mark nothing dirty.
        return false;
    }
    /**
     * A LiveData value change arrives with BR._all. This handler and the other LiveData handlers
     * set the bit equal to their field id, here bit 0, and return false for any other property id.
     */
    private boolean onChangeViewModelSelectedComponentOpenableMenuPdf(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenableMenuPdf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 is the Slot value itself, not its LiveData. A whole-object change sets bit 1. A
     * change of its comps property sets bit 15 (0x8000), which is in mask 0x2c012, so the
     * empty-state group and the sub-component list are refreshed.
     */
    private boolean onChangeViewModelSelectedSlotGetValue(com.zenrevo.libraries.xt.ar.models.Slot ViewModelSelectedSlotGetValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.comps) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFrameReady(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelFrameReady, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenableArFreeze(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenableArFreeze, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Accepts BR.comps as well and sets the same bit 15 as the Slot handler, so either source of a
     * comps change leads to the same view updates. BR._all sets bit 4.
     */
    private boolean onChangeViewModelSelectedSlot(androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot> ViewModelSelectedSlot, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.comps) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenableVideo(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenableVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentRecognized(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentRecognized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenablePdf(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenablePdf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentOpenableMenuVideo(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentOpenableMenuVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 (0x200) feeds only mask 0x24200, which recomputes the three layer-count comparisons
     * and the four toggle visibilities.
     */
    private boolean onChangeViewModelSelectedComponentLayerCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSelectedComponentLayerCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 (0x400) feeds mask 0x35400, which rereads the selected component, re-registers it as
     * field 12 and resets the device text.
     */
    private boolean onChangeViewModelSelectedComponent(androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Component> ViewModelSelectedComponent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedComponentRecognizedMessage(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSelectedComponentRecognizedMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 12 is the current Component value. BR._all sets bit 12, and a change of its code
     * property sets bit 16 (0x10000). Both bits are in mask 0x35400, so either one refreshes
     * txtFrameRecognizedDevice.
     */
    private boolean onChangeViewModelSelectedComponentGetValue(com.zenrevo.libraries.xt.ar.models.Component ViewModelSelectedComponentGetValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.code) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Locals start at null or false. Each view update below tests a mask that equals, or is
     * contained in, the mask of the read block that fills its value, so a view is never set from a
     * default left by a skipped read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a change that arrives during the
        // view updates sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSelectedComponentGetCode = null;
        android.view.View.OnClickListener listenerViewClick = mListenerViewClick;
        java.lang.Boolean viewModelSelectedComponentOpenableMenuPdfGetValue = null;
        com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelSelectedComponentOpenableVideoGetValue = null;
        java.lang.Integer viewModelSelectedComponentLayerCountGetValue = null;
        java.lang.Boolean viewModelSelectedComponentOpenableMenuVideoGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenableMenuPdf = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentRecognizedMessage = null;
        boolean viewModelSelectedComponentLayerCountGetValueBoolean = false;
        com.zenrevo.libraries.xt.ar.models.Component viewModelSelectedComponentGetValue = null;
        java.lang.Boolean viewModelSelectedComponentOpenablePdfGetValue = null;
        java.lang.Boolean viewModelFrameReadyGetValue = null;
        java.lang.Boolean viewModelSelectedComponentOpenableArFreezeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenableVideo = null;
        java.lang.Boolean viewModelSelectedComponentRecognizedGetValue = null;
        androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Slot> viewModelSelectedSlot = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenableArFreeze = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSelectedComponentLayerCount = null;
        com.zenrevo.libraries.xt.ar.models.Slot viewModelSelectedSlotGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenablePdf = null;
        androidx.lifecycle.LiveData<com.zenrevo.libraries.xt.ar.models.Component> viewModelSelectedComponent = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFrameReady = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentOpenableMenuVideo = null;
        java.lang.Boolean viewModelSelectedComponentRecognizedMessageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSelectedComponentRecognized = null;
        boolean viewModelSelectedComponentLayerCountGetValueBoolean1 = false;
        boolean viewModelSelectedComponentLayerCountGetValueBoolean2 = false;
        java.util.SortedMap<java.lang.String, com.zenrevo.libraries.xt.ar.models.SubComp> viewModelSelectedSlotGetValueComps = null;
        java.lang.Boolean viewModelFrameReadyGetValueBoolean1 = null;

        // 0x3dfff is every bit from 0 to 17 except bit 13, the listener bit. For example, a pass
        // with only 0x2000 set skips this whole block and every view-model read.
        if ((dirtyFlags & 0x3dfffL) != 0) {


                // Mask 0x24001 is bit 0 (this LiveData), bit 14 (view model replaced) and bit 17
                // (full invalidate). Each later single-LiveData block follows the same pattern
                // with its own bit.
                if ((dirtyFlags & 0x24001L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentOpenableMenuPdf
                            viewModelSelectedComponentOpenableMenuPdf = viewModel.getSelectedComponentOpenableMenuPdf();
                        }
                        // Registration runs even when the LiveData is null, which replaces
                        // whatever was registered under field 0 before, such as the previous view
                        // model's LiveData.
                        updateLiveDataRegistration(0, viewModelSelectedComponentOpenableMenuPdf);


                        // read viewModel.selectedComponentOpenableMenuPdf.getValue()
                        if (viewModelSelectedComponentOpenableMenuPdf != null) {
                            viewModelSelectedComponentOpenableMenuPdfGetValue = viewModelSelectedComponentOpenableMenuPdf.getValue();
                        }
                }
                // frameReady feeds two views with opposite values: the value itself for
                // layoutScene and its negation for grpLoader. safeUnbox reads a null value as
                // false, so before any value is set, or with no view model, the negated flag is
                // true while layoutScene receives null.
                if ((dirtyFlags & 0x24004L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.frameReady
                            viewModelFrameReady = viewModel.getFrameReady();
                        }
                        updateLiveDataRegistration(2, viewModelFrameReady);


                        // read viewModel.frameReady.getValue()
                        if (viewModelFrameReady != null) {
                            viewModelFrameReadyGetValue = viewModelFrameReady.getValue();
                        }


                        // read !viewModel.frameReady.getValue()
                        viewModelFrameReadyGetValueBoolean1 = !ViewDataBinding.safeUnbox(viewModelFrameReadyGetValue);
                }
                if ((dirtyFlags & 0x24008L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentOpenableArFreeze
                            viewModelSelectedComponentOpenableArFreeze = viewModel.getSelectedComponentOpenableArFreeze();
                        }
                        updateLiveDataRegistration(3, viewModelSelectedComponentOpenableArFreeze);


                        // read viewModel.selectedComponentOpenableArFreeze.getValue()
                        if (viewModelSelectedComponentOpenableArFreeze != null) {
                            viewModelSelectedComponentOpenableArFreezeGetValue = viewModelSelectedComponentOpenableArFreeze.getValue();
                        }
                }
                // Mask 0x2c012 adds bit 1 (the Slot value changed) and bit 15 (its comps changed)
                // to the LiveData bit 4, because the comps map must be reread whenever the Slot or
                // its contents change.
                if ((dirtyFlags & 0x2c012L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedSlot
                            viewModelSelectedSlot = viewModel.getSelectedSlot();
                        }
                        updateLiveDataRegistration(4, viewModelSelectedSlot);


                        // read viewModel.selectedSlot.getValue()
                        if (viewModelSelectedSlot != null) {
                            viewModelSelectedSlotGetValue = viewModelSelectedSlot.getValue();
                        }
                        // Registers the Slot object itself as field 1 so its own property
                        // notifications reach onFieldChange. A null Slot leaves nothing observed
                        // under that id.
                        updateRegistration(1, viewModelSelectedSlotGetValue);


                        // With no Slot the comps map stays null, and both views that depend on it
                        // receive null.
                        if (viewModelSelectedSlotGetValue != null) {
                            // read viewModel.selectedSlot.getValue().getComps()
                            viewModelSelectedSlotGetValueComps = viewModelSelectedSlotGetValue.getComps();
                        }
                }
                if ((dirtyFlags & 0x24020L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentOpenableVideo
                            viewModelSelectedComponentOpenableVideo = viewModel.getSelectedComponentOpenableVideo();
                        }
                        updateLiveDataRegistration(5, viewModelSelectedComponentOpenableVideo);


                        // read viewModel.selectedComponentOpenableVideo.getValue()
                        if (viewModelSelectedComponentOpenableVideo != null) {
                            viewModelSelectedComponentOpenableVideoGetValue = viewModelSelectedComponentOpenableVideo.getValue();
                        }
                }
                if ((dirtyFlags & 0x24040L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentRecognized
                            viewModelSelectedComponentRecognized = viewModel.getSelectedComponentRecognized();
                        }
                        updateLiveDataRegistration(6, viewModelSelectedComponentRecognized);


                        // read viewModel.selectedComponentRecognized.getValue()
                        if (viewModelSelectedComponentRecognized != null) {
                            viewModelSelectedComponentRecognizedGetValue = viewModelSelectedComponentRecognized.getValue();
                        }
                }
                if ((dirtyFlags & 0x24080L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentOpenablePdf
                            viewModelSelectedComponentOpenablePdf = viewModel.getSelectedComponentOpenablePdf();
                        }
                        updateLiveDataRegistration(7, viewModelSelectedComponentOpenablePdf);


                        // read viewModel.selectedComponentOpenablePdf.getValue()
                        if (viewModelSelectedComponentOpenablePdf != null) {
                            viewModelSelectedComponentOpenablePdfGetValue = viewModelSelectedComponentOpenablePdf.getValue();
                        }
                }
                if ((dirtyFlags & 0x24100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentOpenableMenuVideo
                            viewModelSelectedComponentOpenableMenuVideo = viewModel.getSelectedComponentOpenableMenuVideo();
                        }
                        updateLiveDataRegistration(8, viewModelSelectedComponentOpenableMenuVideo);


                        // read viewModel.selectedComponentOpenableMenuVideo.getValue()
                        if (viewModelSelectedComponentOpenableMenuVideo != null) {
                            viewModelSelectedComponentOpenableMenuVideoGetValue = viewModelSelectedComponentOpenableMenuVideo.getValue();
                        }
                }
                // The layer count is unboxed once per comparison, with null read as 0. For count
                // 2, >1 and >=2 are true and >=3 is false, so gtbArLayers, tglArLayerTop and
                // tglArLayerMiddle get true and tglArLayerBottom gets false. For null or 1, all
                // four get false.
                if ((dirtyFlags & 0x24200L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentLayerCount
                            viewModelSelectedComponentLayerCount = viewModel.getSelectedComponentLayerCount();
                        }
                        updateLiveDataRegistration(9, viewModelSelectedComponentLayerCount);


                        // read viewModel.selectedComponentLayerCount.getValue()
                        if (viewModelSelectedComponentLayerCount != null) {
                            viewModelSelectedComponentLayerCountGetValue = viewModelSelectedComponentLayerCount.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedComponentLayerCount.getValue()) > 1
                        viewModelSelectedComponentLayerCountGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectedComponentLayerCountGetValue) > 1;
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedComponentLayerCount.getValue()) >= 3
                        viewModelSelectedComponentLayerCountGetValueBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectedComponentLayerCountGetValue) >= 3;
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedComponentLayerCount.getValue()) >= 2
                        viewModelSelectedComponentLayerCountGetValueBoolean2 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectedComponentLayerCountGetValue) >= 2;
                }
                // Mask 0x35400 holds bits 10 (the LiveData), 12 (the Component value), 16 (its
                // code), 14 and 17. A change of the code alone therefore rereads the whole chain.
                if ((dirtyFlags & 0x35400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedComponent
                        viewModelSelectedComponent = viewModel.getSelectedComponent();
                    }
                    updateLiveDataRegistration(10, viewModelSelectedComponent);


                    // read viewModel.selectedComponent.getValue()
                    if (viewModelSelectedComponent != null) {
                        viewModelSelectedComponentGetValue = viewModelSelectedComponent.getValue();
                    }
                    // Registers the Component value as field 12 so a change to its code property
                    // comes back through onFieldChange as bit 16.
                    updateRegistration(12, viewModelSelectedComponentGetValue);


                    // A null Component leaves the code null, and setText receives that null as the
                    // label text.
                    if (viewModelSelectedComponentGetValue != null) {
                            // read viewModel.selectedComponent.getValue().getCode()
                            viewModelSelectedComponentGetCode = viewModelSelectedComponentGetValue.getCode();
                    }
                }
                if ((dirtyFlags & 0x24800L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectedComponentRecognizedMessage
                            viewModelSelectedComponentRecognizedMessage = viewModel.getSelectedComponentRecognizedMessage();
                        }
                        updateLiveDataRegistration(11, viewModelSelectedComponentRecognizedMessage);


                        // read viewModel.selectedComponentRecognizedMessage.getValue()
                        if (viewModelSelectedComponentRecognizedMessage != null) {
                            viewModelSelectedComponentRecognizedMessageGetValue = viewModelSelectedComponentRecognizedMessage.getValue();
                        }
                }
        }
        // 0x22000 is bits 13 and 17, so the five buttons get the listener on a full pass or after
        // setListenerViewClick. A null listener is passed on unchanged.
        if ((dirtyFlags & 0x22000L) != 0) {

            this.btnFreeze.setOnClickListener(listenerViewClick);
            this.btnMenuOverflowPdf.setOnClickListener(listenerViewClick);
            this.btnMenuOverflowVideo.setOnClickListener(listenerViewClick);
            this.btnPdf.setOnClickListener(listenerViewClick);
            this.btnVideo.setOnClickListener(listenerViewClick);
        }
        // This showOrGone call and the ones after it reuse the mask of the read block that
        // produced their value, so a view changes only when that value was reread in this pass.
        if ((dirtyFlags & 0x24008L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnFreeze, viewModelSelectedComponentOpenableArFreezeGetValue);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnMenuOverflowPdf, viewModelSelectedComponentOpenableMenuPdfGetValue);
        }
        if ((dirtyFlags & 0x24100L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnMenuOverflowVideo, viewModelSelectedComponentOpenableMenuVideoGetValue);
        }
        if ((dirtyFlags & 0x24080L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnPdf, viewModelSelectedComponentOpenablePdfGetValue);
        }
        if ((dirtyFlags & 0x24020L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.btnVideo, viewModelSelectedComponentOpenableVideoGetValue);
        }
        // Both calls use one read of frameReady, with opposite values, except that a null value
        // gives grpLoader true and layoutScene null.
        if ((dirtyFlags & 0x24004L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.grpLoader, viewModelFrameReadyGetValueBoolean1);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.layoutScene, viewModelFrameReadyGetValue);
        }
        // Both scan-frame views take the recognized value through the inverse adapter, the
        // opposite direction from the showOrGone calls, and they always receive the same input.
        if ((dirtyFlags & 0x24040L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.grpScanBounds, viewModelSelectedComponentRecognizedGetValue);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.viewScannerBar, viewModelSelectedComponentRecognizedGetValue);
        }
        // gtbArLayers and tglArLayerTop share the count > 1 result, so they always receive the
        // same value.
        if ((dirtyFlags & 0x24200L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.gtbArLayers, viewModelSelectedComponentLayerCountGetValueBoolean);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.tglArLayerBottom, viewModelSelectedComponentLayerCountGetValueBoolean1);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.tglArLayerMiddle, viewModelSelectedComponentLayerCountGetValueBoolean2);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.tglArLayerTop, viewModelSelectedComponentLayerCountGetValueBoolean);
        }
        if ((dirtyFlags & 0x24800L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.layoutFrameRecognized, viewModelSelectedComponentRecognizedMessageGetValue);
        }
        // Mask 0x24012 omits bit 15, so a comps change alone leaves layoutSubcomponents untouched.
        // That view receives the Slot object itself, so it depends only on the Slot value.
        if ((dirtyFlags & 0x24012L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.layoutSubcomponents, viewModelSelectedSlotGetValue);
        }
        // The group in slot 16 and the list receive the same comps map, the group through the
        // inverse adapter and the list directly.
        if ((dirtyFlags & 0x2c012L) != 0) {

            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGoneInverse(this.mboundView16, viewModelSelectedSlotGetValueComps);
            com.zenrevo.libraries.xt.ar.ui.BindingAdapters.showOrGone(this.rvSubComponents, viewModelSelectedSlotGetValueComps);
        }
        // Runs after a change of the component LiveData, the Component object or its code, or on a
        // full pass. It sets the device label to the code, or to null when there is no component.
        if ((dirtyFlags & 0x35400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtFrameRecognizedDevice, viewModelSelectedComponentGetCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedComponentOpenableMenuPdf
        flag 1 (0x2L): viewModel.selectedSlot.getValue()
        flag 2 (0x4L): viewModel.frameReady
        flag 3 (0x8L): viewModel.selectedComponentOpenableArFreeze
        flag 4 (0x10L): viewModel.selectedSlot
        flag 5 (0x20L): viewModel.selectedComponentOpenableVideo
        flag 6 (0x40L): viewModel.selectedComponentRecognized
        flag 7 (0x80L): viewModel.selectedComponentOpenablePdf
        flag 8 (0x100L): viewModel.selectedComponentOpenableMenuVideo
        flag 9 (0x200L): viewModel.selectedComponentLayerCount
        flag 10 (0x400L): viewModel.selectedComponent
        flag 11 (0x800L): viewModel.selectedComponentRecognizedMessage
        flag 12 (0x1000L): viewModel.selectedComponent.getValue()
        flag 13 (0x2000L): listenerViewClick
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): viewModel.selectedSlot.getValue().getComps()
        flag 16 (0x10000L): viewModel.selectedComponent.getValue().getCode()
        flag 17 (0x20000L): null
    flag mapping end*/
}
