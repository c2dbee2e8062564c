/*
 * Provides UserDao for injection: get() fetches MotdDatabase from dbProvider and passes it to
 * DbModule.INSTANCE.provideUserDao.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.db.UserDao;

public final class DbModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideUserDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(dbProvider.get());
  }

  public static DbModule_ProvideUserDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideUserDaoFactory(dbProvider);
  }

  /**
   * Static entry for callers already holding a database; the precondition check turns a null
   * module result into an immediate exception.
   */
  public static UserDao provideUserDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideUserDao(db));
  }
}
