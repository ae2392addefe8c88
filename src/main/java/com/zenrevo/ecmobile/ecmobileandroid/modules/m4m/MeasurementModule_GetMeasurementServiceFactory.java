/*
 * Supplies Dagger with the MeasurementService that a MeasurementModule provides, asking the module
 * on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.MeasurementService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MeasurementModule_GetMeasurementServiceFactory implements Factory<MeasurementService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final MeasurementModule module;

  public MeasurementModule_GetMeasurementServiceFactory(MeasurementModule module) {
    this.module = module;
  }

  @Override
  public MeasurementService get() {
    return getMeasurementService(module);
  }

  public static MeasurementModule_GetMeasurementServiceFactory create(MeasurementModule module) {
    return new MeasurementModule_GetMeasurementServiceFactory(module);
  }

  public static MeasurementService getMeasurementService(MeasurementModule instance) {
    // A null from the module throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getMeasurementService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
