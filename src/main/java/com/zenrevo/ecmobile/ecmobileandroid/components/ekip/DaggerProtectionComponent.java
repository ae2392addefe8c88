/*
 * Serves three related services, the main protection service plus deep and quick settings
 * services, each built by passing the one shared ProtectionModule to its own static factory
 * method. Because all three factories receive the same module instance, any state that module
 * keeps is common to them. The Builder decides that instance once, using the caller's module or a
 * new default one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule_GetDeepSettingsServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule_GetProtectionServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule_GetQuickSettingsServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService;

import dagger.internal.Preconditions;

public final class DaggerProtectionComponent implements ProtectionComponent {

    private ProtectionModule protectionModule;

    private DaggerProtectionComponent(Builder builder) {
        // The component holds this reference for its whole lifetime; this is the only place the
        // field is set.
        this.protectionModule = builder.protectionModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ProtectionComponent create() {
        return builder().build();
    }

    @Override
    public ProtectionService getProtectionService() {
        // The getter keeps no copy of the result, so each call reaches the factory again.
        return ProtectionModule_GetProtectionServiceFactory.getProtectionService(this.protectionModule);
    }

    @Override
    public ProtectionDeepSettingsService getDeepSettingsService() {
        return ProtectionModule_GetDeepSettingsServiceFactory.getDeepSettingsService(this.protectionModule);
    }

    @Override
    public ProtectionQuickSettingsService getQuickSettingsService() {
        return ProtectionModule_GetQuickSettingsServiceFactory.getQuickSettingsService(this.protectionModule);
    }

    public static final class Builder {
        private ProtectionModule protectionModule;

        private Builder() {
        }

        public ProtectionComponent build() {
            // A null field here means the caller never set a module, since the setter rejects
            // null; only then is a default created.
            if (protectionModule == null) {
                this.protectionModule = new ProtectionModule();
            }
            return new DaggerProtectionComponent(this);
        }

        public Builder protectionModule(ProtectionModule protectionModule) {
            this.protectionModule = Preconditions.checkNotNull(protectionModule);
            return this;
        }
    }
}
