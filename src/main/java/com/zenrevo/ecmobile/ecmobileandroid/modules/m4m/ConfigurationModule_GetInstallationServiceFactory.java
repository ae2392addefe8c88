/*
 * Supplies Dagger with the InstallationService of this package's ConfigurationModule, asking the
 * module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.InstallationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetInstallationServiceFactory implements Factory<InstallationService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final ConfigurationModule module;

  public ConfigurationModule_GetInstallationServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public InstallationService get() {
    return getInstallationService(module);
  }

  public static ConfigurationModule_GetInstallationServiceFactory create(ConfigurationModule module) {
    return new ConfigurationModule_GetInstallationServiceFactory(module);
  }

  public static InstallationService getInstallationService(ConfigurationModule instance) {
    // checkNotNull passes the module's value through, or throws a NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.getInstallationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
