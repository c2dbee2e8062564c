/*
 * Builds ChannelListViewModel instances for the Dagger graph from four providers: a
 * SavedStateHandle, the network and buffer repositories, and the connection manager. create stores
 * the providers, and each get call reads all four and passes the values to newInstance, which
 * calls the constructor. newInstance also accepts ready-built values, so it can be called without
 * any providers.
 */
package io.github.renvimex.motd.ui.channellist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class ChannelListViewModel_Factory implements Factory<ChannelListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Private, so instances come only through create; the providers are stored without null checks,
   * so a null one fails only when get runs.
   */
  private ChannelListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public ChannelListViewModel get() {
    // The providers are read in constructor-parameter order on every call, so each call builds a
    // new view model with whatever SavedStateHandle its provider returns at that moment.
    return newInstance(savedStateHandleProvider.get(), networkRepositoryProvider.get(), bufferRepositoryProvider.get(), connectionManagerProvider.get());
  }

  public static ChannelListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ChannelListViewModel_Factory(savedStateHandleProvider, networkRepositoryProvider, bufferRepositoryProvider, connectionManagerProvider);
  }

  public static ChannelListViewModel newInstance(SavedStateHandle savedStateHandle,
      NetworkRepository networkRepository, BufferRepository bufferRepository,
      ConnectionManager connectionManager) {
    // A constructor parameter change in ChannelListViewModel has to be mirrored here, in get, in
    // create and in the private constructor.
    return new ChannelListViewModel(savedStateHandle, networkRepository, bufferRepository, connectionManager);
  }
}
