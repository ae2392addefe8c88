/*
 * Hands out a date-time service and an import-export service, each obtained by passing the same
 * held ConfigurationModule to its own static factory method. The module comes from the Builder,
 * which uses the caller's instance or makes a default one in build(). Nothing is cached here, so
 * every getter call goes back to its factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule_GetDateTimeServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule_GetImportExportServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService;

import dagger.internal.Preconditions;

public final class DaggerConfigurationComponent implements ConfigurationComponent {

    private ConfigurationModule configurationModule;

    private DaggerConfigurationComponent(Builder builder) {
        this.configurationModule = builder.configurationModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ConfigurationComponent create() {
        return builder().build();
    }

    @Override
    public ConfigurationDateTimeService getDateTimeService() {
        return ConfigurationModule_GetDateTimeServiceFactory.getDateTimeService(configurationModule);
    }

    @Override
    public ConfigurationImportExportService getImportExportService() {
        return ConfigurationModule_GetImportExportServiceFactory.getImportExportService(configurationModule);
    }


    public static final class Builder {
        private ConfigurationModule configurationModule;

        private Builder() {
        }

        public ConfigurationComponent build() {
            // Making the default here rather than in the setter lets callers skip
            // configurationModule(...) entirely, which create() relies on.
            if (configurationModule == null) {
                this.configurationModule = new ConfigurationModule();
            }
            return new DaggerConfigurationComponent(this);
        }

        public Builder configurationModule(ConfigurationModule configurationModule) {
            // checkNotNull throws NullPointerException on null, so a null module fails at this
            // call instead of later inside a factory.
            this.configurationModule = Preconditions.checkNotNull(configurationModule);
            return this;
        }
    }
}
