/*
 * Hands ConnectionService to Dagger by delegation. The module passed to the constructor or to
 * create() is kept, and each get() runs the static getConnectionService, which calls
 * ConnectionModule.getConnectionService on it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_GetConnectionServiceFactory implements Factory<ConnectionService> {
  private final ConnectionModule module;

  public ConnectionModule_GetConnectionServiceFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public ConnectionService get() {
    return getConnectionService(module);
  }

  /**
   * Static creation path that does the same as the constructor.
   */
  public static ConnectionModule_GetConnectionServiceFactory create(ConnectionModule module) {
    return new ConnectionModule_GetConnectionServiceFactory(module);
  }

  public static ConnectionService getConnectionService(ConnectionModule instance) {
    // Rejects a null result with the quoted message, since this binding is not marked nullable.
    return Preconditions.checkNotNull(instance.getConnectionService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
