/*
 * Supplies Dagger with the CommunicationService of this package's ConfigurationModule, asking the
 * module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetCommunicationServiceFactory implements Factory<CommunicationService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetCommunicationServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public CommunicationService get() {
    return getCommunicationService(module);
  }

  public static ConfigurationModule_GetCommunicationServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetCommunicationServiceFactory(module);
  }

  public static CommunicationService getCommunicationService(ConfigurationModule instance) {
    // checkNotNull passes the module's value through, or throws a NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.getCommunicationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
