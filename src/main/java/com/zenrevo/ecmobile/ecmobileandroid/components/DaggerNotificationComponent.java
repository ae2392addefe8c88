/*
 * Creates a NotificationComponent bound to one NotificationModule and hands out
 * NotificationService through that module's factory. The constructor is private, so instances come
 * only from builder or create. The Builder accepts an explicit module; if none was given, it
 * supplies a fresh one when build runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.NotificationModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.NotificationModule_GetNotificationServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerNotificationComponent implements NotificationComponent {
  // Final, so the module chosen at build time stays for the component's whole life.
  private final NotificationModule notificationModule;

  private DaggerNotificationComponent(NotificationModule notificationModuleParam) {
    this.notificationModule = notificationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NotificationComponent create() {
    return new Builder().build();
  }

  @Override
  public NotificationService getNotificationService() {
    // Each call goes back through the factory; this class keeps no result.
    return NotificationModule_GetNotificationServiceFactory.getNotificationService(notificationModule);
  }

  public static final class Builder {
    private NotificationModule notificationModule;

    private Builder() {
    }

    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    public NotificationComponent build() {
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      return new DaggerNotificationComponent(notificationModule);
    }
  }
}
