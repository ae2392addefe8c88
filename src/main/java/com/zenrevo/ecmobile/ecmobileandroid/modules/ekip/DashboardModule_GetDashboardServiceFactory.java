/*
 * Supplies Dagger with the DashboardService of this package's DashboardModule, asking the module
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_GetDashboardServiceFactory implements Factory<DashboardService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final DashboardModule module;

  public DashboardModule_GetDashboardServiceFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardService get() {
    return getDashboardService(module);
  }

  public static DashboardModule_GetDashboardServiceFactory create(DashboardModule module) {
    return new DashboardModule_GetDashboardServiceFactory(module);
  }

  public static DashboardService getDashboardService(DashboardModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getDashboardService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
