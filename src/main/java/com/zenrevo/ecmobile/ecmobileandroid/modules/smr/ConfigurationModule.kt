/*
 * Supplies Dagger with a ConfigurationService and a ConfigurationImportExportService. Each is
 * built on its first request and then kept in a companion-object field, so all instances of this
 * module hand out the same two objects.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService

import dagger.Module
import dagger.Provides

@Module
class ConfigurationModule {
    companion object {
        /**
         * Lives in the companion rather than on the module instance, so the cache is shared by
         * every module object Dagger creates.
         */
        private var configurationService: ConfigurationService? = null
        private var configurationImportExportService: ConfigurationImportExportService? = null
    }

    @Provides
    fun getConfigurationService(): ConfigurationService {
        if (configurationService === null) {
            configurationService = ConfigurationService()
        }
        return configurationService!!
    }

    @Provides
    fun getConfigurationImportExportService(): ConfigurationImportExportService {
        if (configurationImportExportService == null) {
            configurationImportExportService = ConfigurationImportExportService()
        }
        return configurationImportExportService!!
    }
}
