/*
 * Provides the three ekip protection services to Dagger, each built on its first request and
 * cached in the companion object. Every instance of the module reads the same cached fields.
 * resetServices clears all three at once, so the following requests construct new objects.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService

import dagger.Module
import dagger.Provides

@Module
class ProtectionModule {
    companion object {
        private var protectionService: ProtectionService? = null
        private var deepSettingsService: ProtectionDeepSettingsService? = null
        private var quickSettingsService: ProtectionQuickSettingsService? = null
        /**
         * All three are reset together, so a caller cannot drop only one of the protection
         * services.
         */
        fun resetServices() {
            protectionService = null
            deepSettingsService = null
            quickSettingsService = null
        }
    }

    @Provides
    fun getProtectionService() : ProtectionService {
        // Each getter follows this check-then-create pattern, and the cast on return converts the
        // nullable field to the declared non-null type.
        if (protectionService == null) {
            protectionService = ProtectionService()
        }
        return protectionService as ProtectionService
    }

    @Provides
    fun getDeepSettingsService() : ProtectionDeepSettingsService {
        if (deepSettingsService == null) {
            deepSettingsService = ProtectionDeepSettingsService()
        }
        return deepSettingsService as ProtectionDeepSettingsService
    }

    @Provides
    fun getQuickSettingsService() : ProtectionQuickSettingsService {
        if (quickSettingsService == null) {
            quickSettingsService = ProtectionQuickSettingsService()
        }
        return quickSettingsService as ProtectionQuickSettingsService
    }
}
