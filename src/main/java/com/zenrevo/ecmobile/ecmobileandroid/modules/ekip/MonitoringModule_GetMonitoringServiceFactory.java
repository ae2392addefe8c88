/*
 * Supplies Dagger with the MonitoringService that a MonitoringModule provides, asking the module
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonitoringModule_GetMonitoringServiceFactory implements Factory<MonitoringService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final MonitoringModule module;

  public MonitoringModule_GetMonitoringServiceFactory(MonitoringModule module) {
    this.module = module;
  }

  @Override
  public MonitoringService get() {
    return getMonitoringService(module);
  }

  public static MonitoringModule_GetMonitoringServiceFactory create(MonitoringModule module) {
    return new MonitoringModule_GetMonitoringServiceFactory(module);
  }

  public static MonitoringService getMonitoringService(MonitoringModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getMonitoringService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
