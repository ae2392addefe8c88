/*
 * Builds a component that hands out the configuration service and the configuration import/export
 * service, both from one ConfigurationModule instance. A caller either goes through builder(),
 * optionally supplying its own module, and then build(), or calls create() to get a component
 * backed by a default module. Each getter passes the stored module to a static factory method on
 * every call, so the component keeps no service instances of its own.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.ConfigurationModule_GetConfigurationImportExportServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.ConfigurationModule_GetConfigurationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService;

import dagger.internal.Preconditions;

public final class DaggerConfigurationComponent implements ConfigurationComponent {
  private final ConfigurationModule configurationModule;

  private DaggerConfigurationComponent(ConfigurationModule configurationModuleParam) {
    this.configurationModule = configurationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ConfigurationComponent create() {
    return new Builder().build();
  }

  @Override
  public ConfigurationService getConfigurationService() {
    return ConfigurationModule_GetConfigurationServiceFactory.getConfigurationService(configurationModule);
  }

  @Override
  public ConfigurationImportExportService getConfigurationImportExportService() {
    return ConfigurationModule_GetConfigurationImportExportServiceFactory.getConfigurationImportExportService(configurationModule);
  }

  public static final class Builder {
    private ConfigurationModule configurationModule;

    private Builder() {
    }

    public Builder configurationModule(ConfigurationModule configurationModuleParam) {
      // Rejects a null module with an exception here, so build() falls back to a default only when
      // this setter was never called.
      this.configurationModule = Preconditions.checkNotNull(configurationModuleParam);
      return this;
    }

    public ConfigurationComponent build() {
      // The default module is stored in the builder, so a second build() on the same builder
      // reuses it instead of creating another.
      if (configurationModule == null) {
        this.configurationModule = new ConfigurationModule();
      }
      return new DaggerConfigurationComponent(configurationModule);
    }
  }
}
