/*
 * Builds a component whose getCommonSettingsService returns the CommonSettingsService obtained
 * from the CommunicationModule's getNfcCommunicationService factory method, which is called afresh
 * with the stored module on each request. A caller may supply its own module through the builder;
 * otherwise build(), and therefore create(), makes a default one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components.smr;

import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.CommunicationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.CommunicationModule_GetNfcCommunicationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService;

import dagger.internal.Preconditions;

public final class DaggerSettingsComponent implements SettingsComponent {
  private final CommunicationModule communicationModule;

  private DaggerSettingsComponent(CommunicationModule communicationModuleParam) {
    this.communicationModule = communicationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SettingsComponent create() {
    return new Builder().build();
  }

  @Override
  public CommonSettingsService getCommonSettingsService() {
    // The settings service is produced from the communication module; no settings-specific module
    // takes part.
    return CommunicationModule_GetNfcCommunicationServiceFactory.getNfcCommunicationService(communicationModule);
  }

  public static final class Builder {
    private CommunicationModule communicationModule;

    private Builder() {
    }

    public Builder communicationModule(CommunicationModule communicationModuleParam) {
      this.communicationModule = Preconditions.checkNotNull(communicationModuleParam);
      return this;
    }

    public SettingsComponent build() {
      // A module set earlier through communicationModule(...) is never null here, because that
      // setter rejects null.
      if (communicationModule == null) {
        this.communicationModule = new CommunicationModule();
      }
      return new DaggerSettingsComponent(communicationModule);
    }
  }
}
