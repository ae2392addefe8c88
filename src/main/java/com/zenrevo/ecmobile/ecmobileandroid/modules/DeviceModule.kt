/*
 * Provides Dagger one DeviceService, created on the first call and cached in the companion, so
 * every module instance returns the same object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService

import dagger.Module
import dagger.Provides

@Module
class DeviceModule {

    companion object {
        private var deviceService: DeviceService? = null
    }

    @Provides
    fun getDeviceService(): DeviceService {
        if (deviceService == null) {
            deviceService = DeviceService()
        }

        return deviceService as DeviceService
    }
}
