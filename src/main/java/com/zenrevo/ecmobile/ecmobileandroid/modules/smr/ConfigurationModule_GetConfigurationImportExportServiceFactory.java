/*
 * Hands out the ConfigurationImportExportService that a ConfigurationModule provides, through
 * Dagger's Factory interface. create() and the constructor only store the module; the module is
 * not asked for anything until get() runs, which delegates to the static helper.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetConfigurationImportExportServiceFactory implements Factory<ConfigurationImportExportService> {
  private final ConfigurationModule module;

  public ConfigurationModule_GetConfigurationImportExportServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationImportExportService get() {
    // No caching happens here: each call asks the module again, so whether the same object comes
    // back is up to the module.
    return getConfigurationImportExportService(module);
  }

  public static ConfigurationModule_GetConfigurationImportExportServiceFactory create(
      ConfigurationModule module) {
    return new ConfigurationModule_GetConfigurationImportExportServiceFactory(module);
  }

  public static ConfigurationImportExportService getConfigurationImportExportService(
      ConfigurationModule instance) {
    // A null result fails at once with a NullPointerException carrying this message, rather than
    // being handed to the code that needs the service.
    return Preconditions.checkNotNull(instance.getConfigurationImportExportService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
