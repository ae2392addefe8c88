/*
 * Dagger factory for XMLService: newInstance() and get() construct a new object on each call, and
 * create() returns one shared factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml;

import dagger.internal.Factory;

public final class XMLService_Factory implements Factory<XMLService> {
  @Override
  public XMLService get() {
    return newInstance();
  }

  public static XMLService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XMLService newInstance() {
    return new XMLService();
  }

  private static final class InstanceHolder {
    private static final XMLService_Factory INSTANCE = new XMLService_Factory();
  }
}
