/*
 * Builds NetworkSettingsViewModel instances for the Dagger graph from eight dependency providers.
 * The static create method stores the providers once. Each later get() pulls a value from every
 * provider in a fixed order and hands them to newInstance, which calls the view model's
 * constructor directly. newInstance also serves callers that already hold the dependencies and
 * need no provider lookup.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.avatar.AvatarController;
import io.github.renvimex.motd.avatar.AvatarPrefs;
import io.github.renvimex.motd.data.db.HistoryPruneDao;
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.data.sync.HistoryWindowFetcher;
import io.github.renvimex.motd.service.ConnectionManager;

public final class NetworkSettingsViewModel_Factory implements Factory<NetworkSettingsViewModel> {
  /**
   * There is one provider per constructor argument. The providers are held, not resolved, so no
   * dependency is created until get() runs.
   */
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider;

  private final Provider<AvatarPrefs> avatarPrefsProvider;

  private final Provider<AvatarController> avatarControllerProvider;

  private final Provider<BouncerKindPrefs> bouncerKindPrefsProvider;

  private final Provider<HistoryPruneDao> historyPruneDaoProvider;

  private final Provider<HistoryWindowFetcher> windowFetcherProvider;

  /**
   * Private, so instances come only through create, which takes the providers in the same order as
   * the fields.
   */
  private NetworkSettingsViewModel_Factory(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<HistoryPruneDao> historyPruneDaoProvider,
      Provider<HistoryWindowFetcher> windowFetcherProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.presetEnrollmentPrefsProvider = presetEnrollmentPrefsProvider;
    this.avatarPrefsProvider = avatarPrefsProvider;
    this.avatarControllerProvider = avatarControllerProvider;
    this.bouncerKindPrefsProvider = bouncerKindPrefsProvider;
    this.historyPruneDaoProvider = historyPruneDaoProvider;
    this.windowFetcherProvider = windowFetcherProvider;
  }

  /**
   * Resolves all eight providers on every call. Whether two view models share a repository or
   * connection manager therefore depends on how each provider is scoped, not on this class. The
   * argument order matches newInstance and the view model constructor.
   */
  @Override
  public NetworkSettingsViewModel get() {
    return newInstance(networkRepositoryProvider.get(), connectionManagerProvider.get(), presetEnrollmentPrefsProvider.get(), avatarPrefsProvider.get(), avatarControllerProvider.get(), bouncerKindPrefsProvider.get(), historyPruneDaoProvider.get(), windowFetcherProvider.get());
  }

  /**
   * Returns a new factory on each call and caches nothing here, so a caller that wants one factory
   * must keep the result.
   */
  public static NetworkSettingsViewModel_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider,
      Provider<HistoryPruneDao> historyPruneDaoProvider,
      Provider<HistoryWindowFetcher> windowFetcherProvider) {
    return new NetworkSettingsViewModel_Factory(networkRepositoryProvider, connectionManagerProvider, presetEnrollmentPrefsProvider, avatarPrefsProvider, avatarControllerProvider, bouncerKindPrefsProvider, historyPruneDaoProvider, windowFetcherProvider);
  }

  /**
   * Passes its arguments straight through with no checks, so a null given here reaches the
   * NetworkSettingsViewModel constructor unchanged.
   */
  public static NetworkSettingsViewModel newInstance(NetworkRepository networkRepository,
      ConnectionManager connectionManager, PresetEnrollmentPrefs presetEnrollmentPrefs,
      AvatarPrefs avatarPrefs, AvatarController avatarController, BouncerKindPrefs bouncerKindPrefs,
      HistoryPruneDao historyPruneDao, HistoryWindowFetcher windowFetcher) {
    return new NetworkSettingsViewModel(networkRepository, connectionManager, presetEnrollmentPrefs, avatarPrefs, avatarController, bouncerKindPrefs, historyPruneDao, windowFetcher);
  }
}
