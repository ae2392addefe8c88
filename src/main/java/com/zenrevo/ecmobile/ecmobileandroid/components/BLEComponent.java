/*
 * Dagger graph handing out the BLE connection service from BLEModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.BLEModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {BLEModule.class})
public interface BLEComponent {
    // Repeated calls share one instance if its binding is singleton-scoped.
    BLEConnectionService getBleConnectionService();
}
