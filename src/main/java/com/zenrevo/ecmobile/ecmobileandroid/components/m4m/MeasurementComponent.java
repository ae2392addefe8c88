/*
 * Dagger graph supplying the m4m MeasurementService from MeasurementModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.MeasurementModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.MeasurementService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped objects are reused only within one component instance.
 */
@Singleton @Component(modules = {MeasurementModule.class})
public interface MeasurementComponent {
    MeasurementService getMeasurementService();
}
