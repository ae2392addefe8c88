/*
 * Dagger graph for the smr configuration service and its import/export service, both from the smr
 * ConfigurationModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Same simple name as the ekip and m4m components; the package tells them apart.
 */
@Singleton @Component(modules = {ConfigurationModule.class})
public interface ConfigurationComponent {
    ConfigurationImportExportService getConfigurationImportExportService();
    ConfigurationService getConfigurationService();
}
