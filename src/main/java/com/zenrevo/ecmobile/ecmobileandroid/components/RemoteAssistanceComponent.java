/*
 * Dagger graph that supplies RemoteAssistanceService from RemoteAssistanceModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.RemoteAssistanceModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A new component instance builds new scoped objects; the same instance reuses them.
 */
@Singleton @Component(modules = {RemoteAssistanceModule.class})
public interface RemoteAssistanceComponent {
    RemoteAssistanceService getRemoteAssistanceService();
}
