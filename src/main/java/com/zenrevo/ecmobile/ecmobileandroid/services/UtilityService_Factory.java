/*
 * Creates UtilityService objects through Dagger's Factory interface, sharing one factory object
 * across all create() calls.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services;

import dagger.internal.Factory;

public final class UtilityService_Factory implements Factory<UtilityService> {
  @Override
  public UtilityService get() {
    // A new UtilityService on every call.
    return newInstance();
  }

  public static UtilityService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UtilityService newInstance() {
    return new UtilityService();
  }

  /**
   * Class initialization runs once, on first access from create(), giving a single lazily made
   * factory.
   */
  private static final class InstanceHolder {
    private static final UtilityService_Factory INSTANCE = new UtilityService_Factory();
  }
}
