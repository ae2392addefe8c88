/*
 * Adapts SMRModule's getSmrDeviceService() to Dagger's Factory interface. Each get() asks the
 * stored module again through the static helper, which stops a null result from being returned.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SMRModule_GetSmrDeviceServiceFactory implements Factory<SMRDeviceService> {
  private final SMRModule module;

  public SMRModule_GetSmrDeviceServiceFactory(SMRModule module) {
    this.module = module;
  }

  @Override
  public SMRDeviceService get() {
    // No result is kept between calls.
    return getSmrDeviceService(module);
  }

  public static SMRModule_GetSmrDeviceServiceFactory create(SMRModule module) {
    return new SMRModule_GetSmrDeviceServiceFactory(module);
  }

  public static SMRDeviceService getSmrDeviceService(SMRModule instance) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.getSmrDeviceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
