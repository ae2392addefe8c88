/*
 * Single callback that passes a QuickSettingsCache and MPAndroidChart LineData together with an
 * isLoading flag and an isInSet flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.QuickSettingsCache
import com.github.mikephil.charting.data.LineData

interface ProtectionQuickSettingsSetsDelegate {
    fun onUpdateTempChart(protectionQuickSettingsCache: QuickSettingsCache, lineData: LineData, isLoading: Boolean, isInSet: Boolean)
}
