/*
 * Dagger factory that builds AccountService with its no-argument constructor; each get() call
 * returns a new object, while create() always hands back the same factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net;

import dagger.internal.Factory;

public final class AccountService_Factory implements Factory<AccountService> {
  @Override
  public AccountService get() {
    return newInstance();
  }

  public static AccountService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountService newInstance() {
    return new AccountService();
  }

  private static final class InstanceHolder {
    private static final AccountService_Factory INSTANCE = new AccountService_Factory();
  }
}
