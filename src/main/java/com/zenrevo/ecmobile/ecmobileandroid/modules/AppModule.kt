/*
 * Supplies Dagger with a UtilityService that is built on the first request and kept in a companion
 * field, so every later request reuses it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService

import dagger.Module
import dagger.Provides

@Module
class AppModule {

    companion object {
        private var utilityService: UtilityService? = null
    }

    @Provides
    fun getUtilityService(): UtilityService {
        if (utilityService == null) {
            utilityService = UtilityService()
        }

        return utilityService as UtilityService
    }
}
