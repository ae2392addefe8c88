/*
 * Supplies the XML service by passing one held XMLModule to a static factory method on each
 * request. A Builder fixes the module before construction: either one set by the caller or a
 * default made in build(), so the component's field is never null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.XMLModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.XMLModule_GetXMLServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService;

import dagger.internal.Preconditions;

public final class DaggerXMLComponent implements XMLComponent {

    private XMLModule xMLModule;

    private DaggerXMLComponent(Builder builder) {
        // The module reference is read once here, so setting another module on the Builder
        // afterwards does not reach this component.
        this.xMLModule = builder.xMLModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static XMLComponent create() {
        return builder().build();
    }

    @Override
    public XMLService getXmlService() {
        return XMLModule_GetXMLServiceFactory.getXMLService(xMLModule);
    }


    public static final class Builder {
        private XMLModule xMLModule;

        private Builder() {
        }

        public XMLComponent build() {
            if (xMLModule == null) {
                this.xMLModule = new XMLModule();
            }
            return new DaggerXMLComponent(this);
        }

        public Builder xMLModule(XMLModule xMLModule) {
            this.xMLModule = Preconditions.checkNotNull(xMLModule);
            return this;
        }
    }
}
