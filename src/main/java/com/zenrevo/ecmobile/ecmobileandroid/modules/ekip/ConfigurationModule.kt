/*
 * Supplies the ekip date-time and import/export services to Dagger, creating each one on its first
 * request and reusing it afterwards.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService

import dagger.Module
import dagger.Provides

@Module
class ConfigurationModule {
    /**
     * These companion fields are shared by every instance of this module, so all components built
     * with it receive the same service objects.
     */
    companion object {
        private var dateTimeService: ConfigurationDateTimeService? = null
        private var importExportService: ConfigurationImportExportService? = null

        /**
         * Clearing both fields makes the next provider call construct fresh services, while
         * objects that were already injected keep their old references.
         */
        fun resetServices() {
            dateTimeService = null
            importExportService = null
        }
    }

    @Provides
    fun getDateTimeService() : ConfigurationDateTimeService {
        if (dateTimeService == null) {
            dateTimeService = ConfigurationDateTimeService()
        }
        return dateTimeService as ConfigurationDateTimeService
    }

    @Provides
    fun getImportExportService() : ConfigurationImportExportService {
        if (importExportService == null) {
            importExportService = ConfigurationImportExportService()
        }
        return importExportService as ConfigurationImportExportService
    }
}
