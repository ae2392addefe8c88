/*
 * Concrete binding for dialog_ar_data_selection that keeps the click listener on both buttons
 * matched to the listenerViewClick variable. The constructor maps the view tree into eight slots
 * and hands them to the parent class. invalidateAll then sets bit 0x2 and requests a rebind.
 * Setting the listener sets bit 0x1. executeBindings copies and clears the flags under the lock.
 * If either bit was set, it assigns the current listener, possibly null, to the cancel and choose
 * buttons.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.BR;
import com.zenrevo.libraries.xt.ar.R;

public class DialogArDataSelectionBindingImpl extends DialogArDataSelectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the untagged views are listed here, in slots 3 to 7. mapBindings finds the root (slot
    // 0) and the buttons (slots 1 and 2) by their tags.
    sViewsWithIds.put(R.id.gdl_v_50p, 3);
    sViewsWithIds.put(R.id.lbl_title, 4);
    sViewsWithIds.put(R.id.lbl_message, 5);
    sViewsWithIds.put(R.id.spn_data_versions, 6);
    sViewsWithIds.put(R.id.brr_buttons_top, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DialogArDataSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is one more than the highest slot, 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogArDataSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are paired with the parent's alphabetical parameters; for example, lblMessage is slot
    // 5 and lblTitle is slot 4, matching the table above. Swapping two arguments of the same type
    // would compile but bind the wrong view.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
        );
    // These tags were needed only so mapBindings could locate the buttons.
    this.btnCtaCancel.setTag(null);
    this.btnCtaChoose.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit, and it passes the 0x3 mask, so the first pass gives
        // the buttons the listener even if none was ever set.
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
    // Any other id returns false, so callers can tell the variable is not part of this layout.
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
    // The field is written before the flag, so the pass this triggers reads the new listener.
    this.mListenerViewClick = ListenerViewClick;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that the bindable listener property changed.
    notifyPropertyChanged(BR.listenerViewClick);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock means a setter that runs during this pass sets a fresh
    // bit and schedules another pass, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener listenerViewClick = mListenerViewClick;

    // 0x3 covers the listener bit and the invalidation bit. After only setListenerViewClick,
    // dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so both buttons are updated. A null listener removes
    // their click callbacks.
    if ((dirtyFlags & 0x3L) != 0) {
        this.btnCtaCancel.setOnClickListener(listenerViewClick);
        this.btnCtaChoose.setOnClickListener(listenerViewClick);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): listenerViewClick
      flag 1 (0x2L): null
    flag mapping end*/
}
