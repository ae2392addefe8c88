/*
 * Exposes DashboardModule's getNfcDeviceService() as a Dagger Factory that yields a
 * DashboardService. get() delegates to the static helper, which calls the module and rejects null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_GetNfcDeviceServiceFactory implements Factory<DashboardService> {
  private final DashboardModule module;

  public DashboardModule_GetNfcDeviceServiceFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardService get() {
    return getNfcDeviceService(module);
  }

  public static DashboardModule_GetNfcDeviceServiceFactory create(DashboardModule module) {
    // Builds a new factory on every call, unlike the no-argument factories here that share one
    // instance.
    return new DashboardModule_GetNfcDeviceServiceFactory(module);
  }

  public static DashboardService getNfcDeviceService(DashboardModule instance) {
    // A null from the module raises a NullPointerException with this message instead of reaching
    // injection.
    return Preconditions.checkNotNull(instance.getNfcDeviceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
