/*
 * Dagger factory that produces a new RemoteAssistanceService on each request. The single factory
 * object lives in InstanceHolder, which the JVM initializes once, on the first create() call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance;

import dagger.internal.Factory;

public final class RemoteAssistanceService_Factory implements Factory<RemoteAssistanceService> {
  @Override
  public RemoteAssistanceService get() {
    return newInstance();
  }

  public static RemoteAssistanceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteAssistanceService newInstance() {
    return new RemoteAssistanceService();
  }

  private static final class InstanceHolder {
    private static final RemoteAssistanceService_Factory INSTANCE = new RemoteAssistanceService_Factory();
  }
}
