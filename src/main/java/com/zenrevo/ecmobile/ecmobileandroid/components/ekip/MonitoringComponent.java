/*
 * Dagger graph supplying the ekip MonitoringService from MonitoringModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.MonitoringModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped objects last as long as one component instance.
 */
@Singleton @Component(modules = {MonitoringModule.class})
public interface MonitoringComponent {
    MonitoringService getMonitoringService();
}
