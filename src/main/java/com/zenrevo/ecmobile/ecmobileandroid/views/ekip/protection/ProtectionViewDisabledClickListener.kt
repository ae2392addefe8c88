package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.view.View
import android.widget.CompoundButton

/**
 * Click on the enable switch of a protection that is not installed: the switch stays off.
 */
class ProtectionViewDisabledClickListener(private val fragment: QuickSettingsDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (v as? CompoundButton)?.isChecked = false
    }
}
