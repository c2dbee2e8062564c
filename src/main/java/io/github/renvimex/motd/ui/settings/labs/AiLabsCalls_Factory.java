/*
 * Builds AiLabsCalls from an AiLabsRepository and an AiDerivedCacheCleaner, taking both from their
 * providers on every get call. AiLabsViewModel_Factory takes a provider of AiLabsCalls as its only
 * input.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.ai.AiDerivedCacheCleaner;
import io.github.renvimex.motd.ai.AiLabsRepository;

public final class AiLabsCalls_Factory implements Factory<AiLabsCalls> {
  private final Provider<AiLabsRepository> repositoryProvider;

  private final Provider<AiDerivedCacheCleaner> cacheCleanerProvider;

  private AiLabsCalls_Factory(Provider<AiLabsRepository> repositoryProvider,
      Provider<AiDerivedCacheCleaner> cacheCleanerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheCleanerProvider = cacheCleanerProvider;
  }

  @Override
  public AiLabsCalls get() {
    // The repository is fetched before the cache cleaner, and each get yields a new AiLabsCalls.
    return newInstance(repositoryProvider.get(), cacheCleanerProvider.get());
  }

  public static AiLabsCalls_Factory create(Provider<AiLabsRepository> repositoryProvider,
      Provider<AiDerivedCacheCleaner> cacheCleanerProvider) {
    return new AiLabsCalls_Factory(repositoryProvider, cacheCleanerProvider);
  }

  /**
   * Static path for a caller that already holds both dependencies.
   */
  public static AiLabsCalls newInstance(AiLabsRepository repository,
      AiDerivedCacheCleaner cacheCleaner) {
    return new AiLabsCalls(repository, cacheCleaner);
  }
}
