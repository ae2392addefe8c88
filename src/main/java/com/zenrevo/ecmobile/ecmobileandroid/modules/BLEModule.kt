/*
 * Gives Dagger a single BLEConnectionService, created lazily on the first request.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService

import dagger.Module
import dagger.Provides

@Module
class BLEModule {

    companion object {
        /**
         * Held in the companion, so every BLEModule object in the process shares the cached
         * instance.
         */
        private var bleConnectionService: BLEConnectionService? = null
    }


    @Provides
    fun getBLEConnectionService(): BLEConnectionService {
        if (bleConnectionService == null) {
            bleConnectionService = BLEConnectionService()
        }
        return bleConnectionService as BLEConnectionService
    }
}
