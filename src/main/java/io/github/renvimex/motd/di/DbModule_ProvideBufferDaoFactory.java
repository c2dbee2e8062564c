/*
 * Supplies a BufferDao by taking the database from its provider on each get() and passing it to
 * DbModule.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideBufferDaoFactory implements Factory<BufferDao> {
  /**
   * Held as a Provider so the database is resolved only when get() runs, not when the factory is
   * created.
   */
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideBufferDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BufferDao get() {
    return provideBufferDao(dbProvider.get());
  }

  public static DbModule_ProvideBufferDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideBufferDaoFactory(dbProvider);
  }

  public static BufferDao provideBufferDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideBufferDao(db));
  }
}
