/*
 * Dagger graph for m4m configuration: the alarm, communication, date-time, import/export and
 * installation services. All five come from the m4m ConfigurationModule in one graph, so a
 * singleton-scoped binding is shared among them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.CommunicationService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.InstallationService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Same simple name as the ekip and smr configuration components; the package tells them apart.
 */
@Singleton @Component(modules = {ConfigurationModule.class})
public interface ConfigurationComponent {
    AlarmService getAlarmService();
    CommunicationService getCommunicationService();
    DateTimeService getDateTimeService();
    ConfigurationImportExportService getImportExportService();
    InstallationService getInstallationService();
}
