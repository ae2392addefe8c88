/*
 * Dagger factory for AuthService; get() delegates to newInstance(), so every call constructs a
 * fresh AuthService.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net;

import dagger.internal.Factory;

public final class AuthService_Factory implements Factory<AuthService> {
  @Override
  public AuthService get() {
    return newInstance();
  }

  public static AuthService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthService newInstance() {
    return new AuthService();
  }

  /**
   * Initialized on first access by create(), which gives one lazily built factory shared by all
   * callers.
   */
  private static final class InstanceHolder {
    private static final AuthService_Factory INSTANCE = new AuthService_Factory();
  }
}
