/*
 * Hands Dagger one lazily created MonitoringService, held in the companion object and shared by
 * every module instance until resetServices nulls it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService

import dagger.Module
import dagger.Provides

@Module
class MonitoringModule {
    companion object {
        private var monitoringService: MonitoringService? = null

        fun resetServices() {
            monitoringService = null
        }
    }

    @Provides
    fun getMonitoringService() : MonitoringService {
        // A null field, at first use or after resetServices, leads to a new instance being built.
        if (monitoringService == null) {
            monitoringService = MonitoringService()
        }
        return monitoringService as MonitoringService
    }
}
