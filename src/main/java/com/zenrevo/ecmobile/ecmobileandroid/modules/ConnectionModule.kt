/*
 * Hands Dagger one ConnectionService, built on the first request.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService

import dagger.Module
import dagger.Provides

@Module
class ConnectionModule {

  companion object {
    private var connectionService: ConnectionService? = null
  }

  @Provides
  fun getConnectionService(): ConnectionService {
    if (connectionService == null) {
      connectionService = ConnectionService()
    }
    // The field was filled just above and nothing resets it to null, so this assertion does not
    // throw.
    return connectionService!!
  }
}
