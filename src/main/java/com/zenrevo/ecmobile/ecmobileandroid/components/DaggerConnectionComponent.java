/*
 * Builds a ConnectionComponent that owns one ConnectionModule and serves getConnectionService by
 * handing that module to its factory method. Callers start from builder or create. create is
 * builder().build() with nothing supplied, so it uses the default module made in build.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.ConnectionModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.ConnectionModule_GetConnectionServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerConnectionComponent implements ConnectionComponent {
  private final ConnectionModule connectionModule;

  private DaggerConnectionComponent(ConnectionModule connectionModuleParam) {
    this.connectionModule = connectionModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ConnectionComponent create() {
    return new Builder().build();
  }

  @Override
  public ConnectionService getConnectionService() {
    // Nothing is cached here; each call goes through the factory again.
    return ConnectionModule_GetConnectionServiceFactory.getConnectionService(connectionModule);
  }

  public static final class Builder {
    private ConnectionModule connectionModule;

    private Builder() {
    }

    public Builder connectionModule(ConnectionModule connectionModule) {
      // Rejects null at once, so a missing module shows up here rather than later inside the
      // factory.
      this.connectionModule = Preconditions.checkNotNull(connectionModule);
      return this;
    }

    public ConnectionComponent build() {
      if (connectionModule == null) {
        this.connectionModule = new ConnectionModule();
      }
      return new DaggerConnectionComponent(connectionModule);
    }
  }
}
