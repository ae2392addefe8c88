/*
 * Provides a measurement service by handing one held MeasurementModule to a static factory method
 * on every request. The private constructor means instances come only from Builder.build(),
 * reached through builder() or create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.m4m;

import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.MeasurementModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.MeasurementModule_GetMeasurementServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.MeasurementService;

import dagger.internal.Preconditions;

public final class DaggerMeasurementComponent implements MeasurementComponent {

    private MeasurementModule measurementModule;

    private DaggerMeasurementComponent(Builder builder) {
        // Never null: build() fills in a default module before calling this constructor.
        this.measurementModule = builder.measurementModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static MeasurementComponent create() {
        return builder().build();
    }

    @Override
    public MeasurementService getMeasurementService() {
        return MeasurementModule_GetMeasurementServiceFactory.getMeasurementService(measurementModule);
    }

    public static final class Builder {
        private MeasurementModule measurementModule;

        private Builder() {
        }

        public MeasurementComponent build() {
            if (measurementModule == null) {
                // Stored back into the Builder, so a second build() on the same Builder reuses
                // this module rather than creating another.
                this.measurementModule = new MeasurementModule();
            }
            return new DaggerMeasurementComponent(this);
        }

        public Builder measurementModule(MeasurementModule measurementModule) {
            this.measurementModule = Preconditions.checkNotNull(measurementModule);
            return this;
        }
    }
}
