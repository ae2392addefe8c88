/*
 * Dagger graph supplying the device VariableFetcherService from VariableFetcherModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.VariableFetcherModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Scoped objects are kept per component instance, not across components.
 */
@Singleton @Component(modules = {VariableFetcherModule.class})
public interface VariableFetcherComponent {
    VariableFetcherService getVariableFetcherService();
}
