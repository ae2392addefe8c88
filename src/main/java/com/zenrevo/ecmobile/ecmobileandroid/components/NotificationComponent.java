/*
 * Dagger graph supplying the app-level NotificationService from NotificationModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.NotificationModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {NotificationModule.class})
public interface NotificationComponent {
    // Distinct from the m4m NotificationService, which has its own component.
    NotificationService getNotificationService();
}
