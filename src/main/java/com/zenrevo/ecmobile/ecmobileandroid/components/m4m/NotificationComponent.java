/*
 * Dagger graph supplying the m4m device NotificationService from the m4m NotificationModule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.NotificationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {NotificationModule.class})
public interface NotificationComponent {
    // Not the app-level NotificationService; that one has its own component.
    NotificationService getNotificationService();
}
