/*
 * Dagger graph supplying the device ConnectionService from ConnectionModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ConnectionModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Scoped objects live as long as the component instance that made them.
 */
@Singleton @Component(modules = {ConnectionModule.class})
public interface ConnectionComponent {
    ConnectionService getConnectionService();
}
