/*
 * Gives Dagger a NotificationService that is created lazily on the first call and reused for every
 * later one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService

import dagger.Module
import dagger.Provides

@Module
class NotificationModule {
  companion object {
    /**
     * Shared by all module instances.
     */
    private var notificationService: NotificationService? = null
  }

  @Provides
  fun getNotificationService(): NotificationService {
    if (notificationService == null) {
      notificationService = NotificationService()
    }
    return notificationService as NotificationService
  }
}
