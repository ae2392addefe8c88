/*
 * Binds an SMRComponent to one SMRModule and serves getSmrDeviceService by passing that module to
 * its factory method. The Builder takes an optional non-null module through sMRModule. build
 * substitutes a new SMRModule when none was set, which is also what create does.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SMRModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SMRModule_GetSmrDeviceServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSMRComponent implements SMRComponent {
  private final SMRModule sMRModule;

  private DaggerSMRComponent(SMRModule sMRModuleParam) {
    this.sMRModule = sMRModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SMRComponent create() {
    return new Builder().build();
  }

  @Override
  public SMRDeviceService getSmrDeviceService() {
    return SMRModule_GetSmrDeviceServiceFactory.getSmrDeviceService(sMRModule);
  }

  public static final class Builder {
    private SMRModule sMRModule;

    private Builder() {
    }

    public Builder sMRModule(SMRModule sMRModule) {
      this.sMRModule = Preconditions.checkNotNull(sMRModule);
      return this;
    }

    public SMRComponent build() {
      // This can be null only if sMRModule was never called, since that setter refuses null.
      if (sMRModule == null) {
        this.sMRModule = new SMRModule();
      }
      return new DaggerSMRComponent(sMRModule);
    }
  }
}
