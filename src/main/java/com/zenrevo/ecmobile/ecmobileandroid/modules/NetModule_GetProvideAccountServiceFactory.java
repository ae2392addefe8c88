/*
 * Supplies Dagger with the AccountService from a NetModule, calling the module's provider method
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetProvideAccountServiceFactory implements Factory<AccountService> {
  private final NetModule module;

  /**
   * Stores the module as given; nothing is created or checked here.
   */
  public NetModule_GetProvideAccountServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public AccountService get() {
    return getProvideAccountService(module);
  }

  public static NetModule_GetProvideAccountServiceFactory create(NetModule module) {
    return new NetModule_GetProvideAccountServiceFactory(module);
  }

  public static AccountService getProvideAccountService(NetModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.getProvideAccountService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
