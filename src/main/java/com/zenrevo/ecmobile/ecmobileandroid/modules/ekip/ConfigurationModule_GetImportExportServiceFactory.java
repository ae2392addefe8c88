/*
 * Supplies Dagger with the ConfigurationImportExportService of this package's ConfigurationModule,
 * asking the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetImportExportServiceFactory implements Factory<ConfigurationImportExportService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetImportExportServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationImportExportService get() {
    return getImportExportService(module);
  }

  public static ConfigurationModule_GetImportExportServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetImportExportServiceFactory(module);
  }

  /**
   * Static, so it needs only a module; a null from the module throws a NullPointerException with
   * the message below instead of being injected.
   */
  public static ConfigurationImportExportService getImportExportService(ConfigurationModule instance) {
    return Preconditions.checkNotNull(instance.getImportExportService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
