/*
 * Supplies Dagger with the VariableFetcherService that a VariableFetcherModule provides, asking
 * the module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VariableFetcherModule_GetVariableFetcherServiceFactory implements Factory<VariableFetcherService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final VariableFetcherModule module;

  public VariableFetcherModule_GetVariableFetcherServiceFactory(VariableFetcherModule module) {
    this.module = module;
  }

  @Override
  public VariableFetcherService get() {
    return getVariableFetcherService(module);
  }

  public static VariableFetcherModule_GetVariableFetcherServiceFactory create(VariableFetcherModule module) {
    return new VariableFetcherModule_GetVariableFetcherServiceFactory(module);
  }

  /**
   * Static, so it needs only a module; a null from the module throws a NullPointerException with
   * the message below instead of being injected.
   */
  public static VariableFetcherService getVariableFetcherService(VariableFetcherModule instance) {
    return Preconditions.checkNotNull(instance.getVariableFetcherService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
