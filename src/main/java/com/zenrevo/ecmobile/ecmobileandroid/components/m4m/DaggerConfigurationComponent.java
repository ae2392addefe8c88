/*
 * Serves five device services for date-time, installation, communication, alarms and
 * import-export, each produced by passing the same held ConfigurationModule to a matching static
 * factory method. The component keeps no service instances of its own; its only state is the
 * module, fixed at construction from the Builder. Callers either use create() for a default module
 * or builder(), optionally configurationModule(...), then build().
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule_GetAlarmServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule_GetCommunicationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule_GetDateTimeServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule_GetImportExportServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule_GetInstallationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.CommunicationService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.InstallationService;

import dagger.internal.Preconditions;

public final class DaggerConfigurationComponent implements ConfigurationComponent {

    private ConfigurationModule configurationModule;

    private DaggerConfigurationComponent(Builder builder) {
        // Copies the reference once; setting another module on the Builder afterwards does not
        // change this component.
        this.configurationModule = builder.configurationModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ConfigurationComponent create() {
        return builder().build();
    }

    @Override
    public DateTimeService getDateTimeService() {
        // Each getter here delegates the same way and caches nothing, so repeated calls reach the
        // factory each time.
        return ConfigurationModule_GetDateTimeServiceFactory.getDateTimeService(configurationModule);
    }

    @Override
    public InstallationService getInstallationService() {
        return ConfigurationModule_GetInstallationServiceFactory.getInstallationService(configurationModule);
    }

    @Override
    public CommunicationService getCommunicationService() {
        return ConfigurationModule_GetCommunicationServiceFactory.getCommunicationService(configurationModule);
    }

    @Override
    public AlarmService getAlarmService() {
        return ConfigurationModule_GetAlarmServiceFactory.getAlarmService(configurationModule);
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
            // Example: builder().build() with no setter call leaves this null, so a new
            // ConfigurationModule is created and stored back in the Builder before the component
            // reads it.
            if (configurationModule == null) {
                this.configurationModule = new ConfigurationModule();
            }
            return new DaggerConfigurationComponent(this);
        }

        public Builder configurationModule(ConfigurationModule configurationModule) {
            // Rejects null with NullPointerException via Dagger's checkNotNull, and returns the
            // Builder so the call can be chained before build().
            this.configurationModule = Preconditions.checkNotNull(configurationModule);
            return this;
        }
    }
}
