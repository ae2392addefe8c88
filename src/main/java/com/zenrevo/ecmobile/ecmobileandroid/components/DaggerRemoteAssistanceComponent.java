/*
 * Supplies RemoteAssistanceService from a single RemoteAssistanceModule held by the component. The
 * path is builder, then an optional remoteAssistanceModule call, then build, which makes a default
 * module if the setter was never called. create runs that path with no module. Each getter call
 * hands the stored module to the factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.RemoteAssistanceModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.RemoteAssistanceModule_GetRemoteAssistanceServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerRemoteAssistanceComponent implements RemoteAssistanceComponent {
  private final RemoteAssistanceModule remoteAssistanceModule;

  private DaggerRemoteAssistanceComponent(RemoteAssistanceModule remoteAssistanceModuleParam) {
    this.remoteAssistanceModule = remoteAssistanceModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RemoteAssistanceComponent create() {
    return new Builder().build();
  }

  @Override
  public RemoteAssistanceService getRemoteAssistanceService() {
    return RemoteAssistanceModule_GetRemoteAssistanceServiceFactory.getRemoteAssistanceService(remoteAssistanceModule);
  }

  public static final class Builder {
    private RemoteAssistanceModule remoteAssistanceModule;

    private Builder() {
    }

    public Builder remoteAssistanceModule(RemoteAssistanceModule remoteAssistanceModule) {
      // checkNotNull throws on null, so an explicit null never reaches build and never turns into
      // the default module.
      this.remoteAssistanceModule = Preconditions.checkNotNull(remoteAssistanceModule);
      return this;
    }

    public RemoteAssistanceComponent build() {
      if (remoteAssistanceModule == null) {
        // Saved on the builder, so calling build twice yields two components that share this
        // module.
        this.remoteAssistanceModule = new RemoteAssistanceModule();
      }
      return new DaggerRemoteAssistanceComponent(remoteAssistanceModule);
    }
  }
}
