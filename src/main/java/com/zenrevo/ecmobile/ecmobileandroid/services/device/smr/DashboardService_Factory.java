/*
 * Supplies DashboardService objects to Dagger by direct construction. create() always returns one
 * shared factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class DashboardService_Factory implements Factory<DashboardService> {
  @Override
  public DashboardService get() {
    // Each get() gives a fresh DashboardService.
    return newInstance();
  }

  public static DashboardService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DashboardService newInstance() {
    return new DashboardService();
  }

  /**
   * The JVM initializes this holder once, on first access from create().
   */
  private static final class InstanceHolder {
    private static final DashboardService_Factory INSTANCE = new DashboardService_Factory();
  }
}
