/*
 * Builds PendingChannelCloseCoordinator objects from the database, the connection manager, an
 * AppClock and a coroutine scope. get resolves the four providers in that order and passes the
 * values to newInstance, which calls the constructor directly. Nothing is kept between calls.
 */
package io.github.renvimex.motd.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.di.AppClock;

import kotlinx.coroutines.CoroutineScope;

public final class PendingChannelCloseCoordinator_Factory implements Factory<PendingChannelCloseCoordinator> {
  private final Provider<MotdDatabase> dbProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<AppClock> clockProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PendingChannelCloseCoordinator_Factory(Provider<MotdDatabase> dbProvider,
      Provider<ConnectionManager> connectionsProvider, Provider<AppClock> clockProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.dbProvider = dbProvider;
    this.connectionsProvider = connectionsProvider;
    this.clockProvider = clockProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PendingChannelCloseCoordinator get() {
    // A provider that throws stops the build before newInstance runs, so no partly built
    // coordinator is returned.
    return newInstance(dbProvider.get(), connectionsProvider.get(), clockProvider.get(), scopeProvider.get());
  }

  public static PendingChannelCloseCoordinator_Factory create(Provider<MotdDatabase> dbProvider,
      Provider<ConnectionManager> connectionsProvider, Provider<AppClock> clockProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PendingChannelCloseCoordinator_Factory(dbProvider, connectionsProvider, clockProvider, scopeProvider);
  }

  /**
   * Parameter order here mirrors the constructor's, and get relies on that order when it forwards
   * the resolved values.
   */
  public static PendingChannelCloseCoordinator newInstance(MotdDatabase db,
      ConnectionManager connections, AppClock clock, CoroutineScope scope) {
    return new PendingChannelCloseCoordinator(db, connections, clock, scope);
  }
}
