/*
 * Dagger graph for ekip configuration: the date-time and import/export services, from the ekip
 * ConfigurationModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Same simple name as the m4m and smr components; the package tells them apart.
 */
@Singleton @Component(modules = {ConfigurationModule.class})
public interface ConfigurationComponent {
    ConfigurationDateTimeService getDateTimeService();
    ConfigurationImportExportService getImportExportService();
}
