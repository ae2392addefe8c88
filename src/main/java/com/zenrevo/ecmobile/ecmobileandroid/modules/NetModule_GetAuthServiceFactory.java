/*
 * Exposes AuthService to Dagger. Each get() passes the stored NetModule to the static
 * getAuthService, which calls NetModule.getAuthService and returns its result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.net.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetAuthServiceFactory implements Factory<AuthService> {
  private final NetModule module;

  public NetModule_GetAuthServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public AuthService get() {
    return getAuthService(module);
  }

  public static NetModule_GetAuthServiceFactory create(NetModule module) {
    return new NetModule_GetAuthServiceFactory(module);
  }

  public static AuthService getAuthService(NetModule instance) {
    // A null result throws here with the quoted message rather than being injected.
    return Preconditions.checkNotNull(instance.getAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
