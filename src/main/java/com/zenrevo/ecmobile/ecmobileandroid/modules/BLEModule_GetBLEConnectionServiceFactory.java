/*
 * Provides BLEConnectionService through Dagger's Factory contract. The constructor or create()
 * binds a BLEModule, and every get() forwards to the static getBLEConnectionService, which asks
 * that module afresh.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BLEModule_GetBLEConnectionServiceFactory implements Factory<BLEConnectionService> {
  private final BLEModule module;

  public BLEModule_GetBLEConnectionServiceFactory(BLEModule module) {
    this.module = module;
  }

  @Override
  public BLEConnectionService get() {
    return getBLEConnectionService(module);
  }

  public static BLEModule_GetBLEConnectionServiceFactory create(BLEModule module) {
    return new BLEModule_GetBLEConnectionServiceFactory(module);
  }

  public static BLEConnectionService getBLEConnectionService(BLEModule instance) {
    // If the module method returns null, checkNotNull throws with the message shown instead of
    // handing null on.
    return Preconditions.checkNotNull(instance.getBLEConnectionService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
