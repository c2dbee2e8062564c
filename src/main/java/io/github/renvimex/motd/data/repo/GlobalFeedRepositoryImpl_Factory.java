/*
 * Supplies GlobalFeedRepositoryImpl objects built on a single MotdDatabase: create stores the
 * database provider, and each get resolves it and passes the result to newInstance, which calls
 * the repository constructor.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GlobalFeedRepositoryImpl_Factory implements Factory<GlobalFeedRepositoryImpl> {
  private final Provider<MotdDatabase> dbProvider;

  private GlobalFeedRepositoryImpl_Factory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public GlobalFeedRepositoryImpl get() {
    return newInstance(dbProvider.get());
  }

  public static GlobalFeedRepositoryImpl_Factory create(Provider<MotdDatabase> dbProvider) {
    return new GlobalFeedRepositoryImpl_Factory(dbProvider);
  }

  // Builds the repository from an already resolved database, bypassing the provider; every get
  // call ends here.
  public static GlobalFeedRepositoryImpl newInstance(MotdDatabase db) {
    return new GlobalFeedRepositoryImpl(db);
  }
}
