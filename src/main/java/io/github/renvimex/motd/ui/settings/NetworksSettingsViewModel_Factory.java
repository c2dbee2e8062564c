/*
 * Builds NetworksSettingsViewModel from a network repository, BouncerKindPrefs and a connection
 * manager. This is a different class from NetworkSettingsViewModel despite the close name. create
 * keeps the three providers. get() resolves them in that order on every call and hands them to
 * newInstance, which calls the constructor directly.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class NetworksSettingsViewModel_Factory implements Factory<NetworksSettingsViewModel> {
  /**
   * Providers are resolved only inside get(), never at construction.
   */
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<BouncerKindPrefs> bouncerKindPrefsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private NetworksSettingsViewModel_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.bouncerKindPrefsProvider = bouncerKindPrefsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public NetworksSettingsViewModel get() {
    // Returns a fresh view model on each call. Whether the repository or connection manager is
    // shared depends on the providers' scoping.
    return newInstance(networkRepositoryProvider.get(), bouncerKindPrefsProvider.get(), connectionManagerProvider.get());
  }

  public static NetworksSettingsViewModel_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new NetworksSettingsViewModel_Factory(networkRepositoryProvider, bouncerKindPrefsProvider, connectionManagerProvider);
  }

  /**
   * Arguments reach the constructor unchecked and in the same order.
   */
  public static NetworksSettingsViewModel newInstance(NetworkRepository networkRepository,
      BouncerKindPrefs bouncerKindPrefs, ConnectionManager connectionManager) {
    return new NetworksSettingsViewModel(networkRepository, bouncerKindPrefs, connectionManager);
  }
}
