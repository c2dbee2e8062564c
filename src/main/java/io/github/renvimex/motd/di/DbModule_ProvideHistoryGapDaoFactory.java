/*
 * Hands Dagger a HistoryGapDao: each get() asks dbProvider for a MotdDatabase and passes it to
 * DbModule.INSTANCE.provideHistoryGapDao, with no caching in this factory.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.HistoryGapDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideHistoryGapDaoFactory implements Factory<HistoryGapDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideHistoryGapDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryGapDao get() {
    return provideHistoryGapDao(dbProvider.get());
  }

  public static DbModule_ProvideHistoryGapDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideHistoryGapDaoFactory(dbProvider);
  }

  public static HistoryGapDao provideHistoryGapDao(MotdDatabase db) {
    // checkNotNullFromProvides throws if the module method returns null, so a null DAO fails here
    // instead of at the injection site.
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideHistoryGapDao(db));
  }
}
