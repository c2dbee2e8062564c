/*
 * Supplies ChatFolderRepository objects whose only dependency is a MotdDatabase: create wraps a
 * database provider, and each get resolves it and constructs a new repository through newInstance.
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
public final class ChatFolderRepository_Factory implements Factory<ChatFolderRepository> {
  private final Provider<MotdDatabase> dbProvider;

  private ChatFolderRepository_Factory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChatFolderRepository get() {
    // Nothing is cached, so two calls give two repositories, which share a database whenever the
    // provider returns the same one.
    return newInstance(dbProvider.get());
  }

  public static ChatFolderRepository_Factory create(Provider<MotdDatabase> dbProvider) {
    return new ChatFolderRepository_Factory(dbProvider);
  }

  public static ChatFolderRepository newInstance(MotdDatabase db) {
    return new ChatFolderRepository(db);
  }
}
