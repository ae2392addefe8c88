/*
 * Single callback that receives a MeasuresCache entity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.MeasuresCache

interface MonitoringMeasuresDelegate {

    fun onUpdateMonitoring(measures: MeasuresCache)
}
