/*
 * Supplies Dagger with the ProtectionQuickSettingsService that a ProtectionModule provides, asking
 * the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProtectionModule_GetQuickSettingsServiceFactory implements Factory<ProtectionQuickSettingsService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ProtectionModule module;

  public ProtectionModule_GetQuickSettingsServiceFactory(ProtectionModule module) {
    this.module = module;
  }

  @Override
  public ProtectionQuickSettingsService get() {
    return getQuickSettingsService(module);
  }

  public static ProtectionModule_GetQuickSettingsServiceFactory create(ProtectionModule module) {
    return new ProtectionModule_GetQuickSettingsServiceFactory(module);
  }

  public static ProtectionQuickSettingsService getQuickSettingsService(ProtectionModule instance) {
    // checkNotNull passes the module's value through, or throws a NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.getQuickSettingsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
