/*
 * Gives Dagger a Factory of SecurityService backed by SecurityModule's getNfcSecurityService().
 * get() calls the static helper with the stored module, and that helper fails on a null result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.smr;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecurityModule_GetNfcSecurityServiceFactory implements Factory<SecurityService> {
  private final SecurityModule module;

  public SecurityModule_GetNfcSecurityServiceFactory(SecurityModule module) {
    this.module = module;
  }

  @Override
  public SecurityService get() {
    // Asks the module on every call, so object reuse depends only on the module.
    return getNfcSecurityService(module);
  }

  public static SecurityModule_GetNfcSecurityServiceFactory create(SecurityModule module) {
    return new SecurityModule_GetNfcSecurityServiceFactory(module);
  }

  public static SecurityService getNfcSecurityService(SecurityModule instance) {
    // If the module returns null, a NullPointerException with this message is thrown here.
    return Preconditions.checkNotNull(instance.getNfcSecurityService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
