/*
 * Supplies Dagger with the NotificationService that a NotificationModule provides, calling the
 * module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_GetNotificationServiceFactory implements Factory<NotificationService> {
  /**
   * Module given at construction; every get() delegates to it.
   */
  private final NotificationModule module;

  public NotificationModule_GetNotificationServiceFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationService get() {
    return getNotificationService(module);
  }

  public static NotificationModule_GetNotificationServiceFactory create(NotificationModule module) {
    return new NotificationModule_GetNotificationServiceFactory(module);
  }

  /**
   * Static, so it needs only a module; a null from the module throws a NullPointerException with
   * the message below.
   */
  public static NotificationService getNotificationService(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.getNotificationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
