/*
 * Creates CommonSettingsService objects for Dagger with the no-argument constructor. All callers
 * of create() get one shared factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class CommonSettingsService_Factory implements Factory<CommonSettingsService> {
  @Override
  public CommonSettingsService get() {
    // Each call makes a new CommonSettingsService, so no state is shared between results.
    return newInstance();
  }

  public static CommonSettingsService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommonSettingsService newInstance() {
    return new CommonSettingsService();
  }

  /**
   * Initialized once by the JVM on first access, which makes the shared factory lazy.
   */
  private static final class InstanceHolder {
    private static final CommonSettingsService_Factory INSTANCE = new CommonSettingsService_Factory();
  }
}
