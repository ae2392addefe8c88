/*
 * Provides a monitoring service by handing its single MonitoringModule to a static factory method
 * on every request. Construction goes only through the Builder, reached by builder() or the
 * shortcut create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.MonitoringModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.MonitoringModule_GetMonitoringServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService;

import dagger.internal.Preconditions;

public final class DaggerMonitoringComponent implements MonitoringComponent {

    private MonitoringModule monitoringModule;

    private DaggerMonitoringComponent(Builder builder) {
        this.monitoringModule = builder.monitoringModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static MonitoringComponent create() {
        // Same as builder().build() with no module set, so the component gets a fresh default
        // MonitoringModule.
        return builder().build();
    }

    @Override
    public MonitoringService getMonitoringService() {
        return MonitoringModule_GetMonitoringServiceFactory.getMonitoringService(monitoringModule);
    }

    public static final class Builder {
        private MonitoringModule monitoringModule;

        private Builder() {
        }

        public MonitoringComponent build() {
            if (monitoringModule == null) {
                this.monitoringModule = new MonitoringModule();
            }
            return new DaggerMonitoringComponent(this);
        }

        public Builder monitoringModule(MonitoringModule monitoringModule) {
            // Calling this more than once keeps only the last module; a null argument throws
            // NullPointerException here.
            this.monitoringModule = Preconditions.checkNotNull(monitoringModule);
            return this;
        }
    }
}
