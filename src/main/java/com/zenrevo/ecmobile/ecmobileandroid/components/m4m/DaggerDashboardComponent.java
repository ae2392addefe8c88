/*
 * Provides a dashboard service by passing its held DashboardModule to a static factory method
 * whenever one is requested. The module is settled once by the Builder: the caller's own instance,
 * or a new default if none was set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.DashboardModule_GetDashboardServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService;

import dagger.internal.Preconditions;

public final class DaggerDashboardComponent implements DashboardComponent {

    private DashboardModule dashboardModule;

    private DaggerDashboardComponent(Builder builder) {
        this.dashboardModule = builder.dashboardModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static DashboardComponent create() {
        return builder().build();
    }

    @Override
    public DashboardService getDashboardService() {
        // Nothing is stored from this call, so each request goes back to the factory.
        return DashboardModule_GetDashboardServiceFactory.getDashboardService(dashboardModule);
    }

    public static final class Builder {
        private DashboardModule dashboardModule;

        private Builder() {
        }

        public DashboardComponent build() {
            if (dashboardModule == null) {
                this.dashboardModule = new DashboardModule();
            }
            return new DaggerDashboardComponent(this);
        }

        public Builder dashboardModule(DashboardModule dashboardModule) {
            // A null module throws NullPointerException here, so this setter never leaves null for
            // build() to see.
            this.dashboardModule = Preconditions.checkNotNull(dashboardModule);
            return this;
        }
    }
}
