/*
 * Produces NetworkDao for Dagger; the constructor is private, so instances come only from create,
 * and each get() reads dbProvider before calling DbModule.INSTANCE.provideNetworkDao.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.db.NetworkDao;

public final class DbModule_ProvideNetworkDaoFactory implements Factory<NetworkDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideNetworkDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NetworkDao get() {
    return provideNetworkDao(dbProvider.get());
  }

  public static DbModule_ProvideNetworkDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideNetworkDaoFactory(dbProvider);
  }

  /**
   * Usable directly with an existing database; the null check makes a null module result throw
   * instead of propagating.
   */
  public static NetworkDao provideNetworkDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideNetworkDao(db));
  }
}
