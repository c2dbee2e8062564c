/*
 * Builds ComposerDraftStore instances from a Provider of MotdDatabase. create() wraps the provider
 * in a new factory. Each get() asks the provider for the database and passes it to newInstance(),
 * which constructs a new store per call.
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ComposerDraftStore_Factory implements Factory<ComposerDraftStore> {
  private final Provider<MotdDatabase> dbProvider;

  private ComposerDraftStore_Factory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ComposerDraftStore get() {
    // The database is requested at get() time rather than when the factory is made, so creating
    // the factory never touches the database.
    return newInstance(dbProvider.get());
  }

  public static ComposerDraftStore_Factory create(Provider<MotdDatabase> dbProvider) {
    return new ComposerDraftStore_Factory(dbProvider);
  }

  public static ComposerDraftStore newInstance(MotdDatabase db) {
    return new ComposerDraftStore(db);
  }
}
