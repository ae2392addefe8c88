/*
 * Dagger component exposing UtilityService, resolved from AppModule alone; Singleton-scoped
 * bindings are shared only within one built component instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.AppModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {AppModule.class})
public interface AppComponent {
    UtilityService getUtilityService();
}
