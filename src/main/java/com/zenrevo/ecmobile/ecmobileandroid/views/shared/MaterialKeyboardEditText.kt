/*
 * Holds at most one Listener, which each setListener call replaces, and checks every key in
 * onKeyPreIme before passing it on.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * A TextInputEditText that notifies its listener when the back key is released
 * before the input method handles it.
 */
class MaterialKeyboardEditText : TextInputEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    /**
     * Null is the default and means back releases are passed on with no callback.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Testing only ACTION_UP gives one callback per press, not one for the down event and one
        // for the up event.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            listener?.onImeBack(this)
        }

        // The event then goes to dispatchKeyEvent, and that result is returned as whether the key
        // was handled.
        return super.dispatchKeyEvent(event)
    }

    interface Listener {
        fun onImeBack(editText: MaterialKeyboardEditText)
    }
}
