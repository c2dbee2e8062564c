/*
 * Builds NetworkToolsViewModel from three providers: a network repository, a
 * NetworkIgnoreRepository and a connection manager. create stores the providers. get() resolves
 * each one afresh on every call and passes them to newInstance, which calls the constructor in the
 * same argument order.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class NetworkToolsViewModel_Factory implements Factory<NetworkToolsViewModel> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  /**
   * Holds the NetworkIgnoreRepository provider; newInstance passes its value as the view model's
   * toolsRepository argument.
   */
  private final Provider<NetworkIgnoreRepository> toolsRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private NetworkToolsViewModel_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<NetworkIgnoreRepository> toolsRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.toolsRepositoryProvider = toolsRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public NetworkToolsViewModel get() {
    // Each call builds a new view model. Dependencies are shared only if the providers themselves
    // are scoped that way.
    return newInstance(networkRepositoryProvider.get(), toolsRepositoryProvider.get(), connectionManagerProvider.get());
  }

  public static NetworkToolsViewModel_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<NetworkIgnoreRepository> toolsRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new NetworkToolsViewModel_Factory(networkRepositoryProvider, toolsRepositoryProvider, connectionManagerProvider);
  }

  /**
   * Performs no null checks; arguments go to the constructor unchanged.
   */
  public static NetworkToolsViewModel newInstance(NetworkRepository networkRepository,
      NetworkIgnoreRepository toolsRepository, ConnectionManager connectionManager) {
    return new NetworkToolsViewModel(networkRepository, toolsRepository, connectionManager);
  }
}
