/*
 * Builds MessageDao values for injection by fetching MotdDatabase from its provider and handing it
 * to DbModule.INSTANCE.provideMessageDao each time get() runs.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MessageDao;
import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideMessageDaoFactory implements Factory<MessageDao> {
  private final Provider<MotdDatabase> dbProvider;

  private DbModule_ProvideMessageDaoFactory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MessageDao get() {
    return provideMessageDao(dbProvider.get());
  }

  public static DbModule_ProvideMessageDaoFactory create(Provider<MotdDatabase> dbProvider) {
    return new DbModule_ProvideMessageDaoFactory(dbProvider);
  }

  public static MessageDao provideMessageDao(MotdDatabase db) {
    // Fails fast with an exception when the module returns null, so an injected MessageDao is
    // never null.
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideMessageDao(db));
  }
}
