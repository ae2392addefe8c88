/*
 * Produces a VariableFetcherComponent that holds one VariableFetcherModule and returns
 * VariableFetcherService through that module's factory. Obtain one through builder, optionally
 * passing a module to variableFetcherModule, then call build. create does the same with the
 * default module that build constructs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.VariableFetcherModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.VariableFetcherModule_GetVariableFetcherServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVariableFetcherComponent implements VariableFetcherComponent {
  private final VariableFetcherModule variableFetcherModule;

  private DaggerVariableFetcherComponent(VariableFetcherModule variableFetcherModuleParam) {
    this.variableFetcherModule = variableFetcherModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static VariableFetcherComponent create() {
    return new Builder().build();
  }

  @Override
  public VariableFetcherService getVariableFetcherService() {
    // The component keeps no service, so each call asks the factory again.
    return VariableFetcherModule_GetVariableFetcherServiceFactory.getVariableFetcherService(variableFetcherModule);
  }

  public static final class Builder {
    private VariableFetcherModule variableFetcherModule;

    private Builder() {
    }

    public Builder variableFetcherModule(VariableFetcherModule variableFetcherModule) {
      // Null throws here through Preconditions.checkNotNull, so the builder field stays either
      // unset or a real module.
      this.variableFetcherModule = Preconditions.checkNotNull(variableFetcherModule);
      return this;
    }

    public VariableFetcherComponent build() {
      if (variableFetcherModule == null) {
        this.variableFetcherModule = new VariableFetcherModule();
      }
      // The module is passed by reference, so the component and its builder point at the same
      // module object.
      return new DaggerVariableFetcherComponent(variableFetcherModule);
    }
  }
}
