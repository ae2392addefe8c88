/*
 * Constructs SMRDeviceService objects for Dagger. One factory object is shared by every create()
 * call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class SMRDeviceService_Factory implements Factory<SMRDeviceService> {
  @Override
  public SMRDeviceService get() {
    // Returns a new SMRDeviceService per call, with no caching.
    return newInstance();
  }

  public static SMRDeviceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SMRDeviceService newInstance() {
    return new SMRDeviceService();
  }

  /**
   * INSTANCE is made once, lazily, when create() first touches this holder.
   */
  private static final class InstanceHolder {
    private static final SMRDeviceService_Factory INSTANCE = new SMRDeviceService_Factory();
  }
}
