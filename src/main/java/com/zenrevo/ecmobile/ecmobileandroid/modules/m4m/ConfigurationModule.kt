/*
 * Provides the five m4m configuration services to Dagger: date-time, installation, communication,
 * alarm and configuration import/export. Each is constructed on its first request and cached in a
 * companion field, so all instances of this module hand out the same objects. resetServices nulls
 * all five, and the next request for any of them builds a new one. The class shares its simple
 * name with the ekip ConfigurationModule, but it sits in the m4m package and supplies m4m service
 * types.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.CommunicationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.InstallationService

import dagger.Module
import dagger.Provides

@Module
class ConfigurationModule {
    companion object {
        private var dateTimeService: DateTimeService? = null
        private var installationService: InstallationService? = null
        private var communicationService: CommunicationService? = null
        private var alarmService: AlarmService? = null
        private var importExportService: ConfigurationImportExportService? = null

        /**
         * Clears every cached service at once, while references already handed to other objects
         * stay alive and are not replaced.
         */
        fun resetServices() {
            dateTimeService = null
            installationService = null
            communicationService = null
            alarmService = null
            importExportService = null
        }
    }

    @Provides
    fun getDateTimeService() : DateTimeService {
        // A null field means no instance exists yet or a reset has happened, so a new
        // DateTimeService is created and stored.
        if (dateTimeService == null) {
            dateTimeService = DateTimeService()
        }
        return dateTimeService as DateTimeService
    }

    @Provides
    fun getInstallationService() : InstallationService {
        if (installationService == null) {
            installationService = InstallationService()
        }
        return installationService as InstallationService
    }

    @Provides
    fun getCommunicationService() : CommunicationService {
        if (communicationService == null) {
            communicationService = CommunicationService()
        }
        return communicationService as CommunicationService
    }

    @Provides
    fun getAlarmService() : AlarmService {
        if (alarmService == null) {
            alarmService = AlarmService()
        }
        return alarmService as AlarmService
    }

    @Provides
    fun getImportExportService() : ConfigurationImportExportService {
        if (importExportService == null) {
            importExportService = ConfigurationImportExportService()
        }
        return importExportService as ConfigurationImportExportService
    }
}
