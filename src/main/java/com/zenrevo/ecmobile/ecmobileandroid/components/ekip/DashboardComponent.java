/*
 * Dagger graph supplying the ekip DashboardService from the ekip DashboardModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {DashboardModule.class})
public interface DashboardComponent {
    // Distinct from the m4m DashboardService and its component.
    DashboardService getDashboardService();
}
