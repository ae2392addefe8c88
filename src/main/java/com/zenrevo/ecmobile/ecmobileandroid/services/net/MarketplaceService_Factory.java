/*
 * Supplies MarketplaceService to Dagger by calling its constructor on each request; the factory
 * itself is a single instance kept in a nested holder class, and the JVM builds that instance
 * once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net;

import dagger.internal.Factory;

public final class MarketplaceService_Factory implements Factory<MarketplaceService> {
  @Override
  public MarketplaceService get() {
    return newInstance();
  }

  public static MarketplaceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketplaceService newInstance() {
    return new MarketplaceService();
  }

  private static final class InstanceHolder {
    private static final MarketplaceService_Factory INSTANCE = new MarketplaceService_Factory();
  }
}
