/*
 * Supplies Dagger with the DateTimeService of this package's ConfigurationModule, asking the
 * module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetDateTimeServiceFactory implements Factory<DateTimeService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetDateTimeServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public DateTimeService get() {
    return getDateTimeService(module);
  }

  public static ConfigurationModule_GetDateTimeServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetDateTimeServiceFactory(module);
  }

  public static DateTimeService getDateTimeService(ConfigurationModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getDateTimeService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
