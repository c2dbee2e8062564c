/*
 * Supplies PresetEnrollmentCoordinator objects from the enrollment preferences and the network
 * repository. It resolves both providers on every get call and builds a fresh coordinator through
 * newInstance.
 */
package io.github.renvimex.motd.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs;
import io.github.renvimex.motd.data.repo.NetworkRepository;

public final class PresetEnrollmentCoordinator_Factory implements Factory<PresetEnrollmentCoordinator> {
  private final Provider<PresetEnrollmentPrefs> prefsProvider;

  private final Provider<NetworkRepository> networksProvider;

  private PresetEnrollmentCoordinator_Factory(Provider<PresetEnrollmentPrefs> prefsProvider,
      Provider<NetworkRepository> networksProvider) {
    this.prefsProvider = prefsProvider;
    this.networksProvider = networksProvider;
  }

  @Override
  public PresetEnrollmentCoordinator get() {
    // Preferences are resolved before the repository. Because nothing is cached, whether two
    // coordinators share these dependencies depends only on the providers.
    return newInstance(prefsProvider.get(), networksProvider.get());
  }

  /**
   * This is the only way to obtain the factory, since the constructor is private.
   */
  public static PresetEnrollmentCoordinator_Factory create(
      Provider<PresetEnrollmentPrefs> prefsProvider,
      Provider<NetworkRepository> networksProvider) {
    return new PresetEnrollmentCoordinator_Factory(prefsProvider, networksProvider);
  }

  public static PresetEnrollmentCoordinator newInstance(PresetEnrollmentPrefs prefs,
      NetworkRepository networks) {
    return new PresetEnrollmentCoordinator(prefs, networks);
  }
}
