/*
 * Provides ConfigurationImportExportService objects to Dagger through the no-argument constructor.
 * create() hands back one shared factory instead of allocating a new one each time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr;

import dagger.internal.Factory;

public final class ConfigurationImportExportService_Factory implements Factory<ConfigurationImportExportService> {
  @Override
  public ConfigurationImportExportService get() {
    // Returns a distinct object per call; any single shared service must come from elsewhere.
    return newInstance();
  }

  public static ConfigurationImportExportService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationImportExportService newInstance() {
    return new ConfigurationImportExportService();
  }

  /**
   * The JVM runs this holder's initializer once, the first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ConfigurationImportExportService_Factory INSTANCE = new ConfigurationImportExportService_Factory();
  }
}
