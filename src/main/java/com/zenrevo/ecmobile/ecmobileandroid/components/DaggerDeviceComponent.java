/*
 * Holds one DeviceModule and exposes getDeviceService by passing that module to its factory. A
 * Builder collects an optional module, and build falls back to a new DeviceModule when none was
 * given. As a result, create and builder().build() behave the same.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.DeviceModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.DeviceModule_GetDeviceServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDeviceComponent implements DeviceComponent {
  private final DeviceModule deviceModule;

  private DaggerDeviceComponent(DeviceModule deviceModuleParam) {
    this.deviceModule = deviceModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static DeviceComponent create() {
    return new Builder().build();
  }

  @Override
  public DeviceService getDeviceService() {
    return DeviceModule_GetDeviceServiceFactory.getDeviceService(deviceModule);
  }

  public static final class Builder {
    private DeviceModule deviceModule;

    private Builder() {
    }

    public Builder deviceModule(DeviceModule deviceModule) {
      this.deviceModule = Preconditions.checkNotNull(deviceModule);
      return this;
    }

    public DeviceComponent build() {
      // Null here means deviceModule was never called, since that setter rejects null. The default
      // is written back to the builder field, so repeated builds share it.
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      return new DaggerDeviceComponent(deviceModule);
    }
  }
}
