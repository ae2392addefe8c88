/*
 * Hands Dagger a VariableFetcherService, created once and then reused from a companion field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

import dagger.Module
import dagger.Provides

@Module
class VariableFetcherModule {

  companion object {
    private var variableFetcherService: VariableFetcherService? = null
  }

  @Provides
  fun getVariableFetcherService(): VariableFetcherService {
    // Only the first call reaches this; nothing resets the field afterwards.
    if (variableFetcherService == null) {
      variableFetcherService =
          VariableFetcherService()
    }
    return variableFetcherService as VariableFetcherService
  }
}
