/*
 * Supplies Dagger with the RemoteAssistanceService that a RemoteAssistanceModule provides, asking
 * the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteAssistanceModule_GetRemoteAssistanceServiceFactory implements Factory<RemoteAssistanceService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final RemoteAssistanceModule module;

  public RemoteAssistanceModule_GetRemoteAssistanceServiceFactory(RemoteAssistanceModule module) {
    this.module = module;
  }

  @Override
  public RemoteAssistanceService get() {
    return getRemoteAssistanceService(module);
  }

  public static RemoteAssistanceModule_GetRemoteAssistanceServiceFactory create(RemoteAssistanceModule module) {
    return new RemoteAssistanceModule_GetRemoteAssistanceServiceFactory(module);
  }

  public static RemoteAssistanceService getRemoteAssistanceService(RemoteAssistanceModule instance) {
    // checkNotNull returns the module's value unchanged, or throws a NullPointerException with
    // this message when the module gives null.
    return Preconditions.checkNotNull(instance.getRemoteAssistanceService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
