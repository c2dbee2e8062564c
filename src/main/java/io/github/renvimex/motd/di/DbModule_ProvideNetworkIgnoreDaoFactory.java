/*
 * Supplies NetworkIgnoreDao through the same path as the other database factories here: get()
 * resolves MotdDatabase from dbProvider, then DbModule.INSTANCE.provideNetworkIgnoreDao builds the
 * DAO.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.db.NetworkIgnoreDao;

public final class DbModule_ProvideNetworkIgnoreDaoFactory implements Factory<NetworkIgnoreDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideNetworkIgnoreDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NetworkIgnoreDao get() {
    // dbProvider.get() runs before the module call, so any failure obtaining the database surfaces
    // here rather than when create is called.
    return provideNetworkIgnoreDao(dbProvider.get());
  }

  public static DbModule_ProvideNetworkIgnoreDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideNetworkIgnoreDaoFactory(dbProvider);
  }

  public static NetworkIgnoreDao provideNetworkIgnoreDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideNetworkIgnoreDao(db));
  }
}
