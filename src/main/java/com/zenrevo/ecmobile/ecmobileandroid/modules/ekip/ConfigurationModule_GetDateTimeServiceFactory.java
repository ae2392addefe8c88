/*
 * Supplies Dagger with the ConfigurationDateTimeService that this package's ConfigurationModule
 * provides, asking the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetDateTimeServiceFactory implements Factory<ConfigurationDateTimeService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetDateTimeServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationDateTimeService get() {
    return getDateTimeService(module);
  }

  public static ConfigurationModule_GetDateTimeServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetDateTimeServiceFactory(module);
  }

  public static ConfigurationDateTimeService getDateTimeService(ConfigurationModule instance) {
    // checkNotNull returns the module's value unchanged, or throws a NullPointerException with
    // this message when the module gives null.
    return Preconditions.checkNotNull(instance.getDateTimeService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
