/*
 * Serves five services from a single NetModule. Each getter passes that shared module to its own
 * factory method, so all of them draw on the same module. The module comes from Builder.netModule
 * when one is given; otherwise build creates one, and create takes that default path. Nothing is
 * cached here, so every getter call runs its factory again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule_GetAuthServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule_GetCryptographyServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule_GetProvideAccountServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule_GetProvideMarketplaceServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NetModule_GetSSOAuthServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AuthService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.MarketplaceService;
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerNetComponent implements NetComponent {
  // Shared by all five getters; whichever module the builder ended with is the one each of them
  // receives.
  private final NetModule netModule;

  private DaggerNetComponent(NetModule netModuleParam) {
    this.netModule = netModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NetComponent create() {
    return new Builder().build();
  }

  @Override
  public AuthService getAuthService() {
    return NetModule_GetAuthServiceFactory.getAuthService(netModule);
  }

  @Override
  public SSOAuthService getSsoAuthService() {
    return NetModule_GetSSOAuthServiceFactory.getSSOAuthService(netModule);
  }

  @Override
  public AccountService getAccountService() {
    // The getter getAccountService pairs with the factory named GetProvideAccountService. The
    // marketplace getter below follows the same pairing.
    return NetModule_GetProvideAccountServiceFactory.getProvideAccountService(netModule);
  }

  @Override
  public CryptographyService getCryptographyService() {
    return NetModule_GetCryptographyServiceFactory.getCryptographyService(netModule);
  }

  @Override
  public MarketplaceService getMarketplaceService() {
    return NetModule_GetProvideMarketplaceServiceFactory.getProvideMarketplaceService(netModule);
  }

  public static final class Builder {
    private NetModule netModule;

    private Builder() {
    }

    public Builder netModule(NetModule netModule) {
      // Null is refused with an exception from Preconditions.checkNotNull instead of being left
      // for build to replace.
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public NetComponent build() {
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerNetComponent(netModule);
    }
  }
}
