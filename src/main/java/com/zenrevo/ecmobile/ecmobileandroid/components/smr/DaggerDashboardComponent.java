/*
 * Builds a component that exposes a DashboardService by handing its DashboardModule to the
 * module's getNfcDeviceService factory method each time getNfcDashboardService is called. The
 * module comes from the builder; when none was supplied, build() creates a default one, and
 * create() takes the same path.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.DashboardModule_GetNfcDeviceServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService;

import dagger.internal.Preconditions;

public final class DaggerDashboardComponent implements DashboardComponent {
  private final DashboardModule dashboardModule;

  private DaggerDashboardComponent(DashboardModule dashboardModuleParam) {
    this.dashboardModule = dashboardModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static DashboardComponent create() {
    return new Builder().build();
  }

  @Override
  public DashboardService getNfcDashboardService() {
    return DashboardModule_GetNfcDeviceServiceFactory.getNfcDeviceService(dashboardModule);
  }

  public static final class Builder {
    private DashboardModule dashboardModule;

    private Builder() {
    }

    public Builder dashboardModule(DashboardModule dashboardModuleParam) {
      // A null argument throws here instead of being left for build() to replace with a default
      // module.
      this.dashboardModule = Preconditions.checkNotNull(dashboardModuleParam);
      return this;
    }

    public DashboardComponent build() {
      if (dashboardModule == null) {
        this.dashboardModule = new DashboardModule();
      }
      return new DaggerDashboardComponent(dashboardModule);
    }
  }
}
