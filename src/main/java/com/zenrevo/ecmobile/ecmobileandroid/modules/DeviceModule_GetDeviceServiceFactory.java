/*
 * Bridges DeviceModule to Dagger's Factory interface for DeviceService. get() calls the static
 * getDeviceService with the stored module, which invokes DeviceModule.getDeviceService on every
 * request.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceModule_GetDeviceServiceFactory implements Factory<DeviceService> {
  private final DeviceModule module;

  public DeviceModule_GetDeviceServiceFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public DeviceService get() {
    return getDeviceService(module);
  }

  public static DeviceModule_GetDeviceServiceFactory create(DeviceModule module) {
    return new DeviceModule_GetDeviceServiceFactory(module);
  }

  public static DeviceService getDeviceService(DeviceModule instance) {
    // The null check stops a null service here, with the message given.
    return Preconditions.checkNotNull(instance.getDeviceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
