/*
 * Creates SearchViewModel instances for Dagger from providers of the search repository, buffer
 * repository and connection manager. create captures the three providers. get asks each provider
 * for a value, in that order, and hands the values to newInstance, which calls the view model
 * constructor. No instance is stored, so each get returns a new view model.
 */
package io.github.renvimex.motd.ui.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.SearchRepository;
import io.github.renvimex.motd.service.ConnectionManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Arguments are evaluated left to right, so the search repository is fetched first. An
    // exception from any provider stops construction before the later providers run.
    return newInstance(searchRepositoryProvider.get(), bufferRepositoryProvider.get(), connectionManagerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> searchRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, bufferRepositoryProvider, connectionManagerProvider);
  }

  // Can also be called directly with dependencies that are already resolved.
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      BufferRepository bufferRepository, ConnectionManager connectionManager) {
    return new SearchViewModel(searchRepository, bufferRepository, connectionManager);
  }
}
