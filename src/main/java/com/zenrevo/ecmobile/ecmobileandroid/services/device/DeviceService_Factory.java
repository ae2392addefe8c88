/*
 * Builds DeviceService objects for Dagger. A single shared factory is returned from create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device;

import dagger.internal.Factory;

public final class DeviceService_Factory implements Factory<DeviceService> {
  @Override
  public DeviceService get() {
    // No reuse: each call constructs a new DeviceService.
    return newInstance();
  }

  public static DeviceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceService newInstance() {
    return new DeviceService();
  }

  /**
   * Loaded and initialized by the JVM once, the first time create() touches INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DeviceService_Factory INSTANCE = new DeviceService_Factory();
  }
}
