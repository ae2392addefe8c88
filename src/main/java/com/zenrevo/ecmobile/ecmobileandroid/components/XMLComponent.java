/*
 * Dagger graph supplying XMLService from XMLModule's bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.XMLModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {XMLModule.class})
public interface XMLComponent {
    // Dagger implements this getter in the generated component class.
    XMLService getXmlService();
}
