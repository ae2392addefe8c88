/*
 * Dagger graph supplying the smr CommonSettingsService from the smr CommunicationModule's
 * bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.CommunicationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Scoped objects are kept per component instance.
 */
@Singleton @Component(modules = {CommunicationModule.class})
public interface SettingsComponent {
    CommonSettingsService getCommonSettingsService();
}
