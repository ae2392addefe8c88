/*
 * Supplies Dagger with the ProtectionService that a ProtectionModule provides, asking the module
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProtectionModule_GetProtectionServiceFactory implements Factory<ProtectionService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final ProtectionModule module;

  public ProtectionModule_GetProtectionServiceFactory(ProtectionModule module) {
    this.module = module;
  }

  @Override
  public ProtectionService get() {
    return getProtectionService(module);
  }

  public static ProtectionModule_GetProtectionServiceFactory create(ProtectionModule module) {
    return new ProtectionModule_GetProtectionServiceFactory(module);
  }

  public static ProtectionService getProtectionService(ProtectionModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getProtectionService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
