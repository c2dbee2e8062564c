/*
 * Builds NotificationPermissionStatus from an injected Android Context, fetching the Context from
 * contextProvider on every get() and constructing a new status object each time.
 */
package io.github.renvimex.motd.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationPermissionStatus_Factory implements Factory<NotificationPermissionStatus> {
  private final Provider<Context> contextProvider;

  private NotificationPermissionStatus_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPermissionStatus get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationPermissionStatus_Factory create(Provider<Context> contextProvider) {
    return new NotificationPermissionStatus_Factory(contextProvider);
  }

  /**
   * Static, so a caller with a Context in hand can construct the status directly; unlike the
   * module-backed factories there is no null check, since a constructor cannot return null.
   */
  public static NotificationPermissionStatus newInstance(Context context) {
    return new NotificationPermissionStatus(context);
  }
}
