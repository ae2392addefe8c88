/*
 * Provides Dagger with a SecurityService that is created on the first request and cached in the
 * companion object, so all injections share it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService

import dagger.Module
import dagger.Provides

@Module
class SecurityModule {
    companion object {
        private var nfcSecurityService: SecurityService? = null
    }

    @Provides
    fun getNfcSecurityService(): SecurityService {
        if (nfcSecurityService == null) {
            nfcSecurityService = SecurityService()
        }
        return nfcSecurityService!!
    }
}
