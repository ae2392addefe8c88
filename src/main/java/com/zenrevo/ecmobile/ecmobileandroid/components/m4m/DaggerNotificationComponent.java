/*
 * Provides a notification service by passing its held NotificationModule to a static factory
 * method each time it is asked. A Builder fixes that module before construction, using one
 * supplied by the caller or a new default made in build().
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.NotificationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.NotificationModule_GetNotificationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService;

import dagger.internal.Preconditions;

public final class DaggerNotificationComponent implements NotificationComponent {

    private NotificationModule notificationModule;

    private DaggerNotificationComponent(Builder builder) {
        this.notificationModule = builder.notificationModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static NotificationComponent create() {
        // Equivalent to builder().build() with nothing set, so the component gets a default
        // NotificationModule.
        return builder().build();
    }

    @Override
    public NotificationService getNotificationService() {
        return NotificationModule_GetNotificationServiceFactory.getNotificationService(notificationModule);
    }

    public static final class Builder {
        private NotificationModule notificationModule;

        private Builder() {
        }

        public NotificationComponent build() {
            if (notificationModule == null) {
                this.notificationModule = new NotificationModule();
            }
            return new DaggerNotificationComponent(this);
        }

        public Builder notificationModule(NotificationModule notificationModule) {
            // Each call replaces any module set before; null throws NullPointerException instead
            // of being stored.
            this.notificationModule = Preconditions.checkNotNull(notificationModule);
            return this;
        }
    }
}
