/*
 * Supplies ConnectionService objects to Dagger through the no-argument constructor. create()
 * always returns the same factory object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device;

import dagger.internal.Factory;

public final class ConnectionService_Factory implements Factory<ConnectionService> {
  @Override
  public ConnectionService get() {
    // Returns a separate ConnectionService each time.
    return newInstance();
  }

  public static ConnectionService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectionService newInstance() {
    return new ConnectionService();
  }

  /**
   * The holder class is initialized on first use, so INSTANCE is built once and only when create()
   * is first called.
   */
  private static final class InstanceHolder {
    private static final ConnectionService_Factory INSTANCE = new ConnectionService_Factory();
  }
}
