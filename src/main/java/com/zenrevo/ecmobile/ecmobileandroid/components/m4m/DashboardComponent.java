/*
 * Dagger graph supplying the m4m DashboardService from the m4m DashboardModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {DashboardModule.class})
public interface DashboardComponent {
    // Distinct from the ekip DashboardService of the same name.
    DashboardService getDashboardService();
}
