/*
 * Supplies Dagger with the ProtectionDeepSettingsService that a ProtectionModule provides, asking
 * the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProtectionModule_GetDeepSettingsServiceFactory implements Factory<ProtectionDeepSettingsService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ProtectionModule module;

  public ProtectionModule_GetDeepSettingsServiceFactory(ProtectionModule module) {
    this.module = module;
  }

  @Override
  public ProtectionDeepSettingsService get() {
    return getDeepSettingsService(module);
  }

  public static ProtectionModule_GetDeepSettingsServiceFactory create(ProtectionModule module) {
    return new ProtectionModule_GetDeepSettingsServiceFactory(module);
  }

  public static ProtectionDeepSettingsService getDeepSettingsService(ProtectionModule instance) {
    // checkNotNull passes the module's value through, or throws a NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.getDeepSettingsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
