/*
 * Supplies Dagger with the XMLService an XMLModule provides, calling the module on each get() and
 * refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XMLModule_GetXMLServiceFactory implements Factory<XMLService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final XMLModule module;

  public XMLModule_GetXMLServiceFactory(XMLModule module) {
    this.module = module;
  }

  @Override
  public XMLService get() {
    return getXMLService(module);
  }

  public static XMLModule_GetXMLServiceFactory create(XMLModule module) {
    return new XMLModule_GetXMLServiceFactory(module);
  }

  public static XMLService getXMLService(XMLModule instance) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getXMLService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
