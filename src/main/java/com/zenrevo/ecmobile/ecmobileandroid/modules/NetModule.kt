/*
 * Supplies Dagger with the CryptographyService and the services from the net package, each held in
 * its own companion field. Every provider follows the same pattern: on its first call it
 * constructs the service, and from then on it returns the cached object, so all consumers share
 * one instance per service. The providers do not depend on each other, so call order does not
 * matter, and no service is built until something asks for it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AuthService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.MarketplaceService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService

import dagger.Module
import dagger.Provides

@Module
class NetModule {

    companion object {
        /**
         * These fields are static through the companion, so they persist across NetModule
         * instances.
         */
        private var accountService: AccountService? = null
        private var authtService: AuthService? = null
        private var cryptographyService: CryptographyService? = null
        private var marketplaceService: MarketplaceService? = null
        private var ssoAuthtService: SSOAuthService? = null
    }

    @Provides
    fun getAuthService(): AuthService {
        if (authtService == null) {
            authtService = AuthService()
        }
        return authtService as AuthService
    }

    @Provides
    fun getSSOAuthService(): SSOAuthService {
        if (ssoAuthtService == null) {
            ssoAuthtService = SSOAuthService()
        }
        return ssoAuthtService as SSOAuthService
    }

    @Provides
    fun getCryptographyService(): CryptographyService {
        if (cryptographyService == null) {
            cryptographyService = CryptographyService()
        }
        return cryptographyService as CryptographyService
    }

    @Provides
    fun getProvideAccountService(): AccountService {
        if (accountService == null) {
            accountService = AccountService()
        }
        return accountService as AccountService
    }

    @Provides
    fun getProvideMarketplaceService(): MarketplaceService {
        if (marketplaceService == null) {
            marketplaceService = MarketplaceService()
        }
        return marketplaceService as MarketplaceService
    }
}
