/*
 * Fills the connection manager and application scope fields of an InviteReceiver instance that
 * already exists. injectMembers resolves both providers on each call and passes the values to the
 * static setters, which can also be used on their own.
 */
package io.github.renvimex.motd.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InviteReceiver_MembersInjector implements MembersInjector<InviteReceiver> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private InviteReceiver_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public void injectMembers(InviteReceiver instance) {
    // The connection manager is resolved and set before the scope. If that provider throws, the
    // scope field is left untouched.
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static MembersInjector<InviteReceiver> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new InviteReceiver_MembersInjector(connectionManagerProvider, applicationScopeProvider);
  }

  /**
   * Assigns the field directly, so InviteReceiver.connectionManager must stay non-private and in
   * this package.
   */
  public static void injectConnectionManager(InviteReceiver instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectApplicationScope(InviteReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
