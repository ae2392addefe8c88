/*
 * Single callback that receives a CBStatus, the same payload type used by
 * DashboardCBStatusDelegate.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatus

interface  DashboardCBStatusMoreInfoDelegate {

    fun onUpdateCBStatusMoreInfo(dashboardCBstatisticsCache: CBStatus)
}
