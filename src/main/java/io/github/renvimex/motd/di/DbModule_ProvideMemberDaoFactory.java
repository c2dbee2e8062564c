/*
 * Resolves a MemberDao on demand: get() pulls the current MotdDatabase from dbProvider and
 * delegates to DbModule.INSTANCE.provideMemberDao, so the database lookup waits until the DAO is
 * requested.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MemberDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideMemberDaoFactory implements Factory<MemberDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideMemberDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MemberDao get() {
    // The database is fetched per call; this class stores only the provider, so any reuse of the
    // database depends on what that provider returns.
    return provideMemberDao(dbProvider.get());
  }

  public static DbModule_ProvideMemberDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideMemberDaoFactory(dbProvider);
  }

  public static MemberDao provideMemberDao(MotdDatabase db) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideMemberDao(db));
  }
}
