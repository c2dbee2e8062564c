/*
 * Builds ChatPageCache for Dagger from the concrete MessageRepositoryImpl, the MotdDatabase and a
 * CoroutineDispatcher. create() stores the three providers, and each get() resolves all three in
 * constructor order and passes them to newInstance, yielding a new cache per call.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChatPageCache_Factory implements Factory<ChatPageCache> {
  /**
   * Typed to the implementation class rather than an interface, so the binding must supply a
   * MessageRepositoryImpl itself.
   */
  private final Provider<MessageRepositoryImpl> repositoryProvider;

  private final Provider<MotdDatabase> dbProvider;

  /**
   * Handed to the cache unchanged, and the factory does not check which dispatcher is bound.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ChatPageCache_Factory(Provider<MessageRepositoryImpl> repositoryProvider,
      Provider<MotdDatabase> dbProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dbProvider = dbProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ChatPageCache get() {
    return newInstance(repositoryProvider.get(), dbProvider.get(), ioDispatcherProvider.get());
  }

  public static ChatPageCache_Factory create(Provider<MessageRepositoryImpl> repositoryProvider,
      Provider<MotdDatabase> dbProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ChatPageCache_Factory(repositoryProvider, dbProvider, ioDispatcherProvider);
  }

  public static ChatPageCache newInstance(MessageRepositoryImpl repository, MotdDatabase db,
      CoroutineDispatcher ioDispatcher) {
    return new ChatPageCache(repository, db, ioDispatcher);
  }
}
