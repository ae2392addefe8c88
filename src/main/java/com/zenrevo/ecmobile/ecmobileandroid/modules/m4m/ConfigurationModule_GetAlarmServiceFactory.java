/*
 * Supplies Dagger with the AlarmService of this package's ConfigurationModule, asking the module
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetAlarmServiceFactory implements Factory<AlarmService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetAlarmServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public AlarmService get() {
    return getAlarmService(module);
  }

  public static ConfigurationModule_GetAlarmServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetAlarmServiceFactory(module);
  }

  public static AlarmService getAlarmService(ConfigurationModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getAlarmService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
