/*
 * Fills the connection manager, notifications and diagnostics fields of an existing
 * IrcForegroundService instance. Each injectMembers call resolves the three providers again and
 * passes the values to per-field static setters. Those setters write the fields directly and can
 * be called on their own.
 */
package io.github.renvimex.motd.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

public final class IrcForegroundService_MembersInjector implements MembersInjector<IrcForegroundService> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<MotdNotifications> notificationsProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private IrcForegroundService_MembersInjector(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MotdNotifications> notificationsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.notificationsProvider = notificationsProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public void injectMembers(IrcForegroundService instance) {
    // Fields are set in a fixed order: connection manager, notifications, diagnostics. If a
    // provider throws, the fields after it keep their previous values.
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectNotifications(instance, notificationsProvider.get());
    injectDiagnostics(instance, diagnosticsProvider.get());
  }

  public static MembersInjector<IrcForegroundService> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MotdNotifications> notificationsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    return new IrcForegroundService_MembersInjector(connectionManagerProvider, notificationsProvider, diagnosticsProvider);
  }

  /**
   * Direct field writes need the target fields to be visible from this package, so making them
   * private would break these setters.
   */
  public static void injectConnectionManager(IrcForegroundService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectNotifications(IrcForegroundService instance,
      MotdNotifications notifications) {
    instance.notifications = notifications;
  }

  public static void injectDiagnostics(IrcForegroundService instance,
      DiagnosticLogger diagnostics) {
    instance.diagnostics = diagnostics;
  }
}
