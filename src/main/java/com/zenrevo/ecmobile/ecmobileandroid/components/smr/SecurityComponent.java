/*
 * Dagger graph supplying the smr SecurityService from SecurityModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SecurityModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {SecurityModule.class})
public interface SecurityComponent {
    // Same instance on each call when its binding is singleton-scoped.
    SecurityService getNfcSecurityService();
}
