/*
 * Hands out ReactionDao instances by reading the database from dbProvider on each get() call and
 * delegating to DbModule.INSTANCE.provideReactionDao; nothing is cached in the factory itself.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.db.ReactionDao;

public final class DbModule_ProvideReactionDaoFactory implements Factory<ReactionDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideReactionDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ReactionDao get() {
    return provideReactionDao(dbProvider.get());
  }

  public static DbModule_ProvideReactionDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideReactionDaoFactory(dbProvider);
  }

  /**
   * A null from the module throws via checkNotNullFromProvides, so callers can rely on a non-null
   * ReactionDao.
   */
  public static ReactionDao provideReactionDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideReactionDao(db));
  }
}
