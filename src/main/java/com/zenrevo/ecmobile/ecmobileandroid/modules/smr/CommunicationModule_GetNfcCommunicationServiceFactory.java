/*
 * Supplies a CommonSettingsService to a Dagger graph by asking the given CommunicationModule for
 * it each time get() is called. The static helper does the actual work, so the provision can be
 * reached without a factory object. A null from the module becomes an immediate error instead of
 * an injected null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommunicationModule_GetNfcCommunicationServiceFactory implements Factory<CommonSettingsService> {
  /**
   * Held by reference, so every get() goes back to this same module instance.
   */
  private final CommunicationModule module;

  public CommunicationModule_GetNfcCommunicationServiceFactory(CommunicationModule module) {
    this.module = module;
  }

  @Override
  public CommonSettingsService get() {
    return getNfcCommunicationService(module);
  }

  public static CommunicationModule_GetNfcCommunicationServiceFactory create(
      CommunicationModule module) {
    return new CommunicationModule_GetNfcCommunicationServiceFactory(module);
  }

  public static CommonSettingsService getNfcCommunicationService(CommunicationModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // dependents never receive null.
    return Preconditions.checkNotNull(instance.getNfcCommunicationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
