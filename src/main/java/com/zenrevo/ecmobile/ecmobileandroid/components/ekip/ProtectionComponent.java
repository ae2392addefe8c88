/*
 * Dagger graph for ekip protection: the main protection service and its quick and deep settings
 * services. All three come from one graph built from ProtectionModule, so a singleton-scoped
 * binding is shared among the three getters.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {ProtectionModule.class})
public interface ProtectionComponent {
    ProtectionDeepSettingsService getDeepSettingsService();
    ProtectionService getProtectionService();
    ProtectionQuickSettingsService getQuickSettingsService();
}
