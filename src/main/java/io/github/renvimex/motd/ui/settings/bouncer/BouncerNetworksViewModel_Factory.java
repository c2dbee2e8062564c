/*
 * Builds BouncerNetworksViewModel instances for Dagger from a network repository, a connection
 * manager, a BouncerServClient and a MessageDao. create stores one provider per dependency, and
 * each get call pulls a value from every provider and hands them to newInstance, which runs the
 * view model constructor. No view model is cached here, so every get returns a new one; sharing of
 * the dependencies rests with the providers.
 */
package io.github.renvimex.motd.ui.settings.bouncer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.bouncer.BouncerServClient;
import io.github.renvimex.motd.data.db.MessageDao;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class BouncerNetworksViewModel_Factory implements Factory<BouncerNetworksViewModel> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<BouncerServClient> bouncerServProvider;

  private final Provider<MessageDao> messageDaoProvider;

  /**
   * Private, so instances come only through create.
   */
  private BouncerNetworksViewModel_Factory(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<BouncerServClient> bouncerServProvider,
      Provider<MessageDao> messageDaoProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.bouncerServProvider = bouncerServProvider;
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public BouncerNetworksViewModel get() {
    // Providers are called in constructor argument order on every get; an exception from any of
    // them propagates and no view model is built.
    return newInstance(networkRepositoryProvider.get(), connectionManagerProvider.get(), bouncerServProvider.get(), messageDaoProvider.get());
  }

  public static BouncerNetworksViewModel_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<BouncerServClient> bouncerServProvider,
      Provider<MessageDao> messageDaoProvider) {
    return new BouncerNetworksViewModel_Factory(networkRepositoryProvider, connectionManagerProvider, bouncerServProvider, messageDaoProvider);
  }

  /**
   * Static path for a caller that already holds all four dependencies and has no providers.
   */
  public static BouncerNetworksViewModel newInstance(NetworkRepository networkRepository,
      ConnectionManager connectionManager, BouncerServClient bouncerServ, MessageDao messageDao) {
    return new BouncerNetworksViewModel(networkRepository, connectionManager, bouncerServ, messageDao);
  }
}
