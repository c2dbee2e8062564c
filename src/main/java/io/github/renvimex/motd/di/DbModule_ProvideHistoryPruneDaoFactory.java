/*
 * Supplies HistoryPruneDao instances by resolving the database from dbProvider on every get() and
 * delegating to DbModule.INSTANCE.provideHistoryPruneDao; create builds the factory around that
 * provider.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.HistoryPruneDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideHistoryPruneDaoFactory implements Factory<HistoryPruneDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideHistoryPruneDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryPruneDao get() {
    return provideHistoryPruneDao(dbProvider.get());
  }

  public static DbModule_ProvideHistoryPruneDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideHistoryPruneDaoFactory(dbProvider);
  }

  /**
   * Static, so a caller already holding a MotdDatabase can get the DAO without a factory; a null
   * result from the module throws rather than being returned.
   */
  public static HistoryPruneDao provideHistoryPruneDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideHistoryPruneDao(db));
  }
}
