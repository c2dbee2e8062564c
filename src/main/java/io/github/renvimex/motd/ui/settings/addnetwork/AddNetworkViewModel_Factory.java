/*
 * Builds AddNetworkViewModel instances for Dagger from a network repository, a connection manager
 * and two prefs objects. create stores one provider for each dependency, and each get call pulls a
 * value from all four providers and passes them to newInstance, which runs the view model
 * constructor. The factory keeps no view model of its own, so each get yields a new view model.
 * Whether the dependencies themselves are shared depends only on what each provider returns.
 */
package io.github.renvimex.motd.ui.settings.addnetwork;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class AddNetworkViewModel_Factory implements Factory<AddNetworkViewModel> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider;

  private final Provider<BouncerKindPrefs> bouncerKindPrefsProvider;

  /**
   * Private, so instances come only through create.
   */
  private AddNetworkViewModel_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.presetEnrollmentPrefsProvider = presetEnrollmentPrefsProvider;
    this.bouncerKindPrefsProvider = bouncerKindPrefsProvider;
  }

  @Override
  public AddNetworkViewModel get() {
    // Calls the providers in constructor argument order on every get; if any provider throws, the
    // exception propagates and no view model is built.
    return newInstance(networkRepositoryProvider.get(), connectionManagerProvider.get(), presetEnrollmentPrefsProvider.get(), bouncerKindPrefsProvider.get());
  }

  public static AddNetworkViewModel_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider) {
    return new AddNetworkViewModel_Factory(networkRepositoryProvider, connectionManagerProvider, presetEnrollmentPrefsProvider, bouncerKindPrefsProvider);
  }

  /**
   * Static, so a caller that already holds all four dependencies can build the view model without
   * providers.
   */
  public static AddNetworkViewModel newInstance(NetworkRepository networkRepository,
      ConnectionManager connectionManager, PresetEnrollmentPrefs presetEnrollmentPrefs,
      BouncerKindPrefs bouncerKindPrefs) {
    return new AddNetworkViewModel(networkRepository, connectionManager, presetEnrollmentPrefs, bouncerKindPrefs);
  }
}
