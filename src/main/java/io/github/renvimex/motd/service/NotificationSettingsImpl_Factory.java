/*
 * Builds NotificationSettingsImpl objects for Dagger from seven dependency providers. create
 * stores the providers. Each get call pulls one value from every provider and passes them to
 * newInstance, which runs the NotificationSettingsImpl constructor. Code that already holds the
 * seven dependencies can call newInstance directly and skip the providers.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.NetworkDao;
import io.github.renvimex.motd.di.AppClock;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationSettingsImpl_Factory implements Factory<NotificationSettingsImpl> {
  /**
   * The seven provider fields never change after construction and are read only inside get. None
   * is checked for null here, so a null provider first fails with a NullPointerException when get
   * calls it, not when the factory is created.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppClock> clockProvider;

  private final Provider<MotdNotifications> notificationsProvider;

  private final Provider<BufferDao> bufferDaoProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  /**
   * Private, so instances come only through create.
   */
  private NotificationSettingsImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider, Provider<AppClock> clockProvider,
      Provider<MotdNotifications> notificationsProvider, Provider<BufferDao> bufferDaoProvider,
      Provider<NetworkDao> networkDaoProvider, Provider<DiagnosticLogger> diagnosticsProvider) {
    this.scopeProvider = scopeProvider;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.notificationsProvider = notificationsProvider;
    this.bufferDaoProvider = bufferDaoProvider;
    this.networkDaoProvider = networkDaoProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public NotificationSettingsImpl get() {
    // The providers are asked in constructor order: scope, context, clock, notifications, buffer
    // DAO, network DAO, diagnostics. Every call yields a new object, because newInstance always
    // uses new.
    return newInstance(scopeProvider.get(), contextProvider.get(), clockProvider.get(), notificationsProvider.get(), bufferDaoProvider.get(), networkDaoProvider.get(), diagnosticsProvider.get());
  }

  public static NotificationSettingsImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider, Provider<AppClock> clockProvider,
      Provider<MotdNotifications> notificationsProvider, Provider<BufferDao> bufferDaoProvider,
      Provider<NetworkDao> networkDaoProvider, Provider<DiagnosticLogger> diagnosticsProvider) {
    return new NotificationSettingsImpl_Factory(scopeProvider, contextProvider, clockProvider, notificationsProvider, bufferDaoProvider, networkDaoProvider, diagnosticsProvider);
  }

  /**
   * The argument order must match the NotificationSettingsImpl constructor. Adding or reordering a
   * dependency means changing this signature, get, create and the fields together.
   */
  public static NotificationSettingsImpl newInstance(CoroutineScope scope, Context context,
      AppClock clock, MotdNotifications notifications, BufferDao bufferDao, NetworkDao networkDao,
      DiagnosticLogger diagnostics) {
    return new NotificationSettingsImpl(scope, context, clock, notifications, bufferDao, networkDao, diagnostics);
  }
}
