/*
 * Supplies a DccTransferDao by reading the database from its provider on every get() and asking
 * DbModule for the DAO.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.DccTransferDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideDccTransferDaoFactory implements Factory<DccTransferDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideDccTransferDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DccTransferDao get() {
    return provideDccTransferDao(dbProvider.get());
  }

  public static DbModule_ProvideDccTransferDaoFactory create(Provider<MotdDatabase> dbProvider) {
    // Each create call makes a new factory, unlike the stateless factories that share a holder
    // instance, because this one keeps its own database provider.
    return new DbModule_ProvideDccTransferDaoFactory(dbProvider);
  }

  public static DccTransferDao provideDccTransferDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideDccTransferDao(db));
  }
}
