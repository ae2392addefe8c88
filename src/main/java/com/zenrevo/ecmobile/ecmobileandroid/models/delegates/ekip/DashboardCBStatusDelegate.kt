/*
 * Single callback that receives a CBStatus cache entity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatus

interface DashboardCBStatusDelegate {

    fun onUpdateCBStatus(cbStatistics: CBStatus)
}
