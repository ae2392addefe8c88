/*
 * Dagger graph that supplies DeviceService, built from DeviceModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.DeviceModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {DeviceModule.class})
public interface DeviceComponent {
    // Built by Dagger on demand, with DeviceModule's dependencies.
    DeviceService getDeviceService();
}
