/*
 * Gives Dagger a CommonSettingsService by creating it on the first provider call and caching it in
 * a companion-object field, so every later injection receives that same instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService

import dagger.Module
import dagger.Provides

@Module
class CommunicationModule {
    companion object {
        private var NFC_COMMON_SETTINGS_SERVICE: CommonSettingsService? = null
    }

    @Provides
    fun getNfcCommunicationService(): CommonSettingsService {
        if (NFC_COMMON_SETTINGS_SERVICE == null) {
            NFC_COMMON_SETTINGS_SERVICE = CommonSettingsService()
        }
        return NFC_COMMON_SETTINGS_SERVICE!!
    }
}
