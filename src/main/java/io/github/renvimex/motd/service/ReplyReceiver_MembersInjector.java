/*
 * Injects five dependencies into an existing ReplyReceiver: connection manager, application scope,
 * diagnostics logger, notifications and the composer draft store. injectMembers resolves each
 * provider once per call and hands the value to a matching static setter that writes the field
 * directly. The setters can also be called one at a time, for example to replace a single
 * dependency on an instance without touching the others.
 */
package io.github.renvimex.motd.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.ui.chat.ComposerDraftStore;

import kotlinx.coroutines.CoroutineScope;

public final class ReplyReceiver_MembersInjector implements MembersInjector<ReplyReceiver> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<MotdNotifications> notificationsProvider;

  private final Provider<ComposerDraftStore> draftStoreProvider;

  private ReplyReceiver_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<MotdNotifications> notificationsProvider,
      Provider<ComposerDraftStore> draftStoreProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.notificationsProvider = notificationsProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public void injectMembers(ReplyReceiver instance) {
    // The order is fixed: connection manager, scope, diagnostics, notifications, draft store. If
    // one provider throws, the fields after it stay as they were, so a partly injected receiver is
    // possible.
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectDiagnostics(instance, diagnosticsProvider.get());
    injectNotifications(instance, notificationsProvider.get());
    injectDraftStore(instance, draftStoreProvider.get());
  }

  /**
   * Returns the injector typed as MembersInjector. The concrete class's constructor is private, so
   * this is the only way to build one.
   */
  public static MembersInjector<ReplyReceiver> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<MotdNotifications> notificationsProvider,
      Provider<ComposerDraftStore> draftStoreProvider) {
    return new ReplyReceiver_MembersInjector(connectionManagerProvider, applicationScopeProvider, diagnosticsProvider, notificationsProvider, draftStoreProvider);
  }

  /**
   * Each setter assigns a ReplyReceiver field from this package, so those fields must not be
   * private.
   */
  public static void injectConnectionManager(ReplyReceiver instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectApplicationScope(ReplyReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }

  public static void injectDiagnostics(ReplyReceiver instance, DiagnosticLogger diagnostics) {
    instance.diagnostics = diagnostics;
  }

  public static void injectNotifications(ReplyReceiver instance,
      MotdNotifications notifications) {
    instance.notifications = notifications;
  }

  public static void injectDraftStore(ReplyReceiver instance, ComposerDraftStore draftStore) {
    instance.draftStore = draftStore;
  }
}
