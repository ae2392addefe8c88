/*
 * Dagger component giving the smr DashboardService from the smr DashboardModule alone, apart from
 * the ekip and m4m dashboard types of the same name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.DashboardModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {DashboardModule.class})
public interface DashboardComponent {
    /**
     * Returns the smr DashboardService regardless of the accessor's name.
     */
    DashboardService getNfcDashboardService();
}
