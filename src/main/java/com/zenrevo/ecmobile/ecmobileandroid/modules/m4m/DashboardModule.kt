/*
 * Supplies the m4m DashboardService to Dagger, creating it on the first request and caching it in
 * the companion object so every module instance returns the same one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService

import dagger.Module
import dagger.Provides

@Module
class DashboardModule {
    companion object {
        private var dashboardService: DashboardService? = null

        /**
         * After this, the next injection constructs a new DashboardService.
         */
        fun resetServices() {
            dashboardService = null
        }
    }

    @Provides
    fun getDashboardService() : DashboardService {
        if (dashboardService == null) {
            dashboardService = DashboardService()
        }
        return dashboardService as DashboardService
    }
}
