/*
 * Produces SecurityService objects for Dagger through the no-argument constructor. A single shared
 * factory comes back from create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class SecurityService_Factory implements Factory<SecurityService> {
  @Override
  public SecurityService get() {
    // Each call builds a separate SecurityService.
    return newInstance();
  }

  public static SecurityService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SecurityService newInstance() {
    return new SecurityService();
  }

  /**
   * Holder initialization happens once, on the first create() call, so the factory is made lazily.
   */
  private static final class InstanceHolder {
    private static final SecurityService_Factory INSTANCE = new SecurityService_Factory();
  }
}
