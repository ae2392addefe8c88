/*
 * Produces CryptographyService objects for Dagger by calling the no-argument constructor. One
 * shared factory object serves every caller of create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.services;

import dagger.internal.Factory;

public final class CryptographyService_Factory implements Factory<CryptographyService> {
  @Override
  public CryptographyService get() {
    // Each call builds a fresh CryptographyService, and nothing is cached here.
    return newInstance();
  }

  public static CryptographyService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CryptographyService newInstance() {
    return new CryptographyService();
  }

  /**
   * The JVM initializes this holder once, the first time create() reads INSTANCE, so the factory
   * is created lazily.
   */
  private static final class InstanceHolder {
    private static final CryptographyService_Factory INSTANCE = new CryptographyService_Factory();
  }
}
