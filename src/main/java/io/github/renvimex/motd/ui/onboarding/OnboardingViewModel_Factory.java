/*
 * Supplies OnboardingViewModel instances for Dagger from seven providers: network repository,
 * connection manager, preset enrollment prefs, onboarding prefs, bouncer operations, settings
 * repository and bouncer kind prefs. create stores the providers without reading them. get pulls
 * one value from each provider in that fixed order and passes them to newInstance, which calls the
 * view model constructor. Nothing is cached here, so each get call yields a new view model and a
 * new round of provider lookups.
 */
package io.github.renvimex.motd.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.BouncerKindPrefs;
import io.github.renvimex.motd.data.prefs.OnboardingPrefs;
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  // There is one provider per constructor argument, and the field order follows the parameter
  // order of the view model constructor.
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider;

  private final Provider<OnboardingPrefs> onboardingPrefsProvider;

  // Typed as OnboardingBouncerOperations, so the component's binding, not this factory, decides
  // which object the view model receives.
  private final Provider<OnboardingBouncerOperations> bouncerOperationsProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BouncerKindPrefs> bouncerKindPrefsProvider;

  // Private, so instances come only through create.
  private OnboardingViewModel_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<OnboardingBouncerOperations> bouncerOperationsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.presetEnrollmentPrefsProvider = presetEnrollmentPrefsProvider;
    this.onboardingPrefsProvider = onboardingPrefsProvider;
    this.bouncerOperationsProvider = bouncerOperationsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.bouncerKindPrefsProvider = bouncerKindPrefsProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Java evaluates arguments left to right, so the network repository is fetched first. If any
    // provider throws, the later providers are not queried and no view model is built.
    return newInstance(networkRepositoryProvider.get(), connectionManagerProvider.get(), presetEnrollmentPrefsProvider.get(), onboardingPrefsProvider.get(), bouncerOperationsProvider.get(), settingsRepositoryProvider.get(), bouncerKindPrefsProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PresetEnrollmentPrefs> presetEnrollmentPrefsProvider,
      Provider<OnboardingPrefs> onboardingPrefsProvider,
      Provider<OnboardingBouncerOperations> bouncerOperationsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BouncerKindPrefs> bouncerKindPrefsProvider) {
    return new OnboardingViewModel_Factory(networkRepositoryProvider, connectionManagerProvider, presetEnrollmentPrefsProvider, onboardingPrefsProvider, bouncerOperationsProvider, settingsRepositoryProvider, bouncerKindPrefsProvider);
  }

  // Lets callers build the view model from values they already hold, without providers. get goes
  // through the same method, so both paths construct the view model identically.
  public static OnboardingViewModel newInstance(NetworkRepository networkRepository,
      ConnectionManager connectionManager, PresetEnrollmentPrefs presetEnrollmentPrefs,
      OnboardingPrefs onboardingPrefs, OnboardingBouncerOperations bouncerOperations,
      SettingsRepository settingsRepository, BouncerKindPrefs bouncerKindPrefs) {
    return new OnboardingViewModel(networkRepository, connectionManager, presetEnrollmentPrefs, onboardingPrefs, bouncerOperations, settingsRepository, bouncerKindPrefs);
  }
}
