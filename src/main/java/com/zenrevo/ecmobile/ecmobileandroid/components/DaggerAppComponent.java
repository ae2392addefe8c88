/*
 * Assembles an AppComponent around one AppModule and serves UtilityService by passing that module
 * to its factory. A caller either hands in a module through Builder.appModule or lets build create
 * a default one; create is the shortcut for the latter.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.AppModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.AppModule_GetUtilityServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  @Override
  public UtilityService getUtilityService() {
    // Runs the factory on every call; this class keeps no copy of the result.
    return AppModule_GetUtilityServiceFactory.getUtilityService(appModule);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      if (appModule == null) {
        // Stored on the builder, so a second build shares this same module.
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(appModule);
    }
  }
}
