/*
 * Supplies the m4m NotificationService to Dagger, building it on the first request and returning
 * that cached companion instance until resetServices clears it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService

import dagger.Module
import dagger.Provides

@Module
class NotificationModule {
    companion object {
        private var notificationService: NotificationService? = null

        fun resetServices() {
            notificationService = null
        }
    }

    @Provides
    fun getNotificationService() : NotificationService {
        // The service is created here only when the field is null, which happens at first use or
        // after a reset.
        if (notificationService == null) {
            notificationService = NotificationService()
        }
        return notificationService as NotificationService
    }
}
