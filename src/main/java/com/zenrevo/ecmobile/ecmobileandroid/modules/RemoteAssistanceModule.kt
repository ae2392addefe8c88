/*
 * Supplies Dagger with one RemoteAssistanceService, building it only when it is first requested.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService

import dagger.Module
import dagger.Provides

@Module
class RemoteAssistanceModule {

  companion object {
    /**
     * Null until the first provider call; after that it holds the instance returned to every
     * caller.
     */
    private var remoteAssistanceService: RemoteAssistanceService? = null
  }

  @Provides
  fun getRemoteAssistanceService(): RemoteAssistanceService {
    if (remoteAssistanceService == null) {
      remoteAssistanceService =
          RemoteAssistanceService()
    }
    return remoteAssistanceService as RemoteAssistanceService
  }
}
