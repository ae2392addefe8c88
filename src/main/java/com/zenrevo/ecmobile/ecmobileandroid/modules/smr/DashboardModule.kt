/*
 * Provides a single DashboardService to Dagger: the first provider call creates it, and later
 * calls return the instance cached in the companion object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService

import dagger.Module
import dagger.Provides

@Module
class DashboardModule {
    companion object {
        private var nfcDashboardService: DashboardService? = null
    }

    @Provides
    fun getNfcDeviceService(): DashboardService {
        if (nfcDashboardService == null) {
            nfcDashboardService = DashboardService()
        }
        return nfcDashboardService!!
    }
}
