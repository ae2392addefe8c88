/*
 * Builds a component that exposes a SecurityService by passing its SecurityModule to the module's
 * getNfcSecurityService factory on every getNfcSecurityService call. Both create() and an empty
 * builder end up with a module made by the no-argument constructor, while
 * builder().securityModule(m).build() uses the caller's module m instead.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SecurityModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SecurityModule_GetNfcSecurityServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService;

import dagger.internal.Preconditions;

public final class DaggerSecurityComponent implements SecurityComponent {
  private final SecurityModule securityModule;

  private DaggerSecurityComponent(SecurityModule securityModuleParam) {
    this.securityModule = securityModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SecurityComponent create() {
    return new Builder().build();
  }

  @Override
  public SecurityService getNfcSecurityService() {
    return SecurityModule_GetNfcSecurityServiceFactory.getNfcSecurityService(securityModule);
  }

  public static final class Builder {
    private SecurityModule securityModule;

    private Builder() {
    }

    public Builder securityModule(SecurityModule securityModuleParam) {
      this.securityModule = Preconditions.checkNotNull(securityModuleParam);
      return this;
    }

    public SecurityComponent build() {
      // Reached only when securityModule(...) was never called, because that setter refuses null.
      if (securityModule == null) {
        this.securityModule = new SecurityModule();
      }
      return new DaggerSecurityComponent(securityModule);
    }
  }
}
