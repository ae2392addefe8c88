/*
 * Dagger graph for the network services: account, auth, SSO auth and marketplace, plus
 * cryptography. Because all five getters share one graph built from NetModule, a singleton-scoped
 * binding is one instance for every one of them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AuthService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.MarketplaceService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {NetModule.class})
public interface NetComponent {
    AccountService getAccountService();
    AuthService getAuthService();
    CryptographyService getCryptographyService();
    MarketplaceService getMarketplaceService();
    SSOAuthService getSsoAuthService();
}
