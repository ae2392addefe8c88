/*
 * Wraps a ConfigurationModule as a Dagger Factory of ConfigurationService: get() forwards to a
 * static method that calls the module's provider and rejects a null result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationModule_GetConfigurationServiceFactory implements Factory<ConfigurationService> {
  private final ConfigurationModule module;

  public ConfigurationModule_GetConfigurationServiceFactory(ConfigurationModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationService get() {
    // Every call re-invokes the module, so any reuse of one ConfigurationService comes from the
    // module, not from this factory.
    return getConfigurationService(module);
  }

  public static ConfigurationModule_GetConfigurationServiceFactory create(
      ConfigurationModule module) {
    return new ConfigurationModule_GetConfigurationServiceFactory(module);
  }

  /**
   * Public and static, so the service can be obtained from any ConfigurationModule without first
   * building a factory.
   */
  public static ConfigurationService getConfigurationService(ConfigurationModule instance) {
    // Throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.getConfigurationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
