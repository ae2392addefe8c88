/*
 * Supplies UtilityService to Dagger. get() and the static getUtilityService both call
 * AppModule.getUtilityService on the module bound at construction, so each request calls that
 * module method again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetUtilityServiceFactory implements Factory<UtilityService> {
  private final AppModule module;

  public AppModule_GetUtilityServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UtilityService get() {
    return getUtilityService(module);
  }

  public static AppModule_GetUtilityServiceFactory create(AppModule module) {
    return new AppModule_GetUtilityServiceFactory(module);
  }

  public static UtilityService getUtilityService(AppModule instance) {
    // A null from the module fails here with the quoted message instead of reaching the dependent.
    return Preconditions.checkNotNull(instance.getUtilityService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
