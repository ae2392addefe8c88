/*
 * Supplies Dagger with the SSOAuthService from a NetModule, asking the module on each get() and
 * refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetSSOAuthServiceFactory implements Factory<SSOAuthService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final NetModule module;

  public NetModule_GetSSOAuthServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public SSOAuthService get() {
    return getSSOAuthService(module);
  }

  public static NetModule_GetSSOAuthServiceFactory create(NetModule module) {
    return new NetModule_GetSSOAuthServiceFactory(module);
  }

  public static SSOAuthService getSSOAuthService(NetModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getSSOAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
