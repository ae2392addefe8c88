/*
 * Provides a dashboard service by passing its held DashboardModule to a static factory method each
 * time it is asked. The module is chosen once through the Builder, defaulting to a new
 * DashboardModule when none is set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.DashboardModule_GetDashboardServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService;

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
        // No result is kept, so repeated calls each reach the factory again.
        return DashboardModule_GetDashboardServiceFactory.getDashboardService(dashboardModule);
    }

    public static final class Builder {
        private DashboardModule dashboardModule;

        private Builder() {
        }

        public DashboardComponent build() {
            // If build() is called twice on one Builder, the first call stores the default module
            // in this field, so both components share that instance.
            if (dashboardModule == null) {
                this.dashboardModule = new DashboardModule();
            }
            return new DaggerDashboardComponent(this);
        }

        public Builder dashboardModule(DashboardModule dashboardModule) {
            this.dashboardModule = Preconditions.checkNotNull(dashboardModule);
            return this;
        }
    }
}
