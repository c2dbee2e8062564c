/*
 * Provides NetworkIdentityDao by taking a MotdDatabase from dbProvider on each get() and passing
 * it to DbModule.INSTANCE.provideNetworkIdentityDao, whose result must be non-null.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.db.NetworkIdentityDao;

public final class DbModule_ProvideNetworkIdentityDaoFactory implements Factory<NetworkIdentityDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideNetworkIdentityDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NetworkIdentityDao get() {
    return provideNetworkIdentityDao(dbProvider.get());
  }

  /**
   * Only way to obtain this factory, since the constructor is private; the provider is stored, not
   * called, so the database is not resolved until get().
   */
  public static DbModule_ProvideNetworkIdentityDaoFactory create(
      Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideNetworkIdentityDaoFactory(dbProvider);
  }

  public static NetworkIdentityDao provideNetworkIdentityDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideNetworkIdentityDao(db));
  }
}
