/*
 * Supplies Dagger with the CryptographyService that a NetModule provides, asking the module anew
 * on each get() and rejecting a null result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetCryptographyServiceFactory implements Factory<CryptographyService> {
  /**
   * Module given at construction; get() delegates to it on every call.
   */
  private final NetModule module;

  public NetModule_GetCryptographyServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public CryptographyService get() {
    return getCryptographyService(module);
  }

  public static NetModule_GetCryptographyServiceFactory create(NetModule module) {
    return new NetModule_GetCryptographyServiceFactory(module);
  }

  public static CryptographyService getCryptographyService(NetModule instance) {
    // A null from the module throws a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.getCryptographyService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
