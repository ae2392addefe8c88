package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Long press on the threshold plus button: repeats the step every 40 ms until the button's touch listener
 * removes the fragment's longPressRunnable from its longPressHandler.
 */
class ThresholdPlusLongClickListener(private val fragment: QuickSettingsDetailFragment) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        fragment.longPressHandler = Handler(Looper.getMainLooper())
        fragment.longPressRunnable = object : Runnable {
            override fun run() {
                fragment.quickSettingsService.plusMinusStepInQuickSettings(true, true)
                fragment.updateSeekBars()
                fragment.longPressHandler?.postDelayed(this, 40)
            }
        }

        fragment.longPressHandler?.post(fragment.longPressRunnable!!)
        return true
    }
}
