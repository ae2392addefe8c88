/*
 * Wires a BLEComponent to a single BLEModule and answers getBleConnectionService through that
 * module's factory. The constructor is private, so the Builder is the only way in. A module passed
 * to bLEModule must be non-null, or Preconditions.checkNotNull throws.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.BLEModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.BLEModule_GetBLEConnectionServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBLEComponent implements BLEComponent {
  // Final and set once at construction, so calling bLEModule on the builder afterwards does not
  // change a component already built.
  private final BLEModule bLEModule;

  private DaggerBLEComponent(BLEModule bLEModuleParam) {
    this.bLEModule = bLEModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BLEComponent create() {
    return new Builder().build();
  }

  @Override
  public BLEConnectionService getBleConnectionService() {
    return BLEModule_GetBLEConnectionServiceFactory.getBLEConnectionService(bLEModule);
  }

  public static final class Builder {
    private BLEModule bLEModule;

    private Builder() {
    }

    public Builder bLEModule(BLEModule bLEModule) {
      this.bLEModule = Preconditions.checkNotNull(bLEModule);
      return this;
    }

    public BLEComponent build() {
      if (bLEModule == null) {
        this.bLEModule = new BLEModule();
      }
      return new DaggerBLEComponent(bLEModule);
    }
  }
}
