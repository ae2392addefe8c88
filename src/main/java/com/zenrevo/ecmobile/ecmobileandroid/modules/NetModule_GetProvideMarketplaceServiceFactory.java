/*
 * Supplies Dagger with the MarketplaceService from a NetModule, calling the module's provider
 * method on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.net.MarketplaceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetProvideMarketplaceServiceFactory implements Factory<MarketplaceService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final NetModule module;

  public NetModule_GetProvideMarketplaceServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public MarketplaceService get() {
    return getProvideMarketplaceService(module);
  }

  public static NetModule_GetProvideMarketplaceServiceFactory create(NetModule module) {
    return new NetModule_GetProvideMarketplaceServiceFactory(module);
  }

  /**
   * Static, so the value can be had from a module without building a factory; a null from the
   * module throws a NullPointerException with the message below.
   */
  public static MarketplaceService getProvideMarketplaceService(NetModule instance) {
    return Preconditions.checkNotNull(instance.getProvideMarketplaceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
