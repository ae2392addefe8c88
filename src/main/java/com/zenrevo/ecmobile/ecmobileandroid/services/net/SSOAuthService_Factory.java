/*
 * Dagger factory for SSOAuthService that creates a new instance on each get() call and takes no
 * dependencies.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net;

import dagger.internal.Factory;

public final class SSOAuthService_Factory implements Factory<SSOAuthService> {
  @Override
  public SSOAuthService get() {
    return newInstance();
  }

  /**
   * Returns the one factory held by InstanceHolder.
   */
  public static SSOAuthService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SSOAuthService newInstance() {
    return new SSOAuthService();
  }

  private static final class InstanceHolder {
    private static final SSOAuthService_Factory INSTANCE = new SSOAuthService_Factory();
  }
}
