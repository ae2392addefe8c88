/*
 * Hands Dagger one shared SMRDeviceService, created when the provider is first called and kept in
 * a companion-object field for every later call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService

import dagger.Module
import dagger.Provides

@Module
class SMRModule {
    companion object {
        private var SMR_DEVICE_SERVICE: SMRDeviceService? = null
    }

    @Provides
    fun getSmrDeviceService(): SMRDeviceService {
        if (SMR_DEVICE_SERVICE == null) {
            SMR_DEVICE_SERVICE = SMRDeviceService()
        }
        return SMR_DEVICE_SERVICE!!
    }
}
