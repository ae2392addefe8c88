/*
 * Dagger graph supplying the SMR device service from SMRModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SMRModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {SMRModule.class})
public interface SMRComponent {
    // Scoped bindings give the same object on every call to this getter.
    SMRDeviceService getSmrDeviceService();
}
