/*
 * Two callbacks: one carries only a loading flag and a write flag, and the other pairs a
 * QuickSettingsCache with MPAndroidChart LineData.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.QuickSettingsCache
import com.github.mikephil.charting.data.LineData

interface ProtectionQuickSettingsDelegate {
    fun onUpdateQuickSettings(isLoading: Boolean, fromWriteNewValues: Boolean)
    fun onUpdateChart(protectionQuickSettingsCache: QuickSettingsCache,lineData: LineData)
}
