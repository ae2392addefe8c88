/*
 * Makes ConfigurationService objects for Dagger via the no-argument constructor. A single factory
 * object is shared by all create() callers.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class ConfigurationService_Factory implements Factory<ConfigurationService> {
  @Override
  public ConfigurationService get() {
    // A new ConfigurationService on each call, with nothing cached.
    return newInstance();
  }

  public static ConfigurationService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationService newInstance() {
    return new ConfigurationService();
  }

  /**
   * Built once, lazily, when the JVM first initializes this holder from create().
   */
  private static final class InstanceHolder {
    private static final ConfigurationService_Factory INSTANCE = new ConfigurationService_Factory();
  }
}
