/*
 * Builds DeliverySettingsViewModel instances from a settings repository, a push availability
 * source and a push distributor controller. The create method wraps the three providers. Each get
 * call asks every provider for a value and passes the results to newInstance, which calls the view
 * model constructor, so each get yields a new view model.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.push.PushDistributorController;

public final class DeliverySettingsViewModel_Factory implements Factory<DeliverySettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PushAvailabilityProvider> pushAvailabilityProvider;

  private final Provider<PushDistributorController> pushDistributorControllerProvider;

  /**
   * Private, so create is the only way to build the factory. The providers are stored without null
   * checks, so a missing one fails only at get.
   */
  private DeliverySettingsViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PushAvailabilityProvider> pushAvailabilityProvider,
      Provider<PushDistributorController> pushDistributorControllerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.pushAvailabilityProvider = pushAvailabilityProvider;
    this.pushDistributorControllerProvider = pushDistributorControllerProvider;
  }

  @Override
  public DeliverySettingsViewModel get() {
    return newInstance(settingsRepositoryProvider.get(), pushAvailabilityProvider.get(), pushDistributorControllerProvider.get());
  }

  public static DeliverySettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PushAvailabilityProvider> pushAvailabilityProvider,
      Provider<PushDistributorController> pushDistributorControllerProvider) {
    return new DeliverySettingsViewModel_Factory(settingsRepositoryProvider, pushAvailabilityProvider, pushDistributorControllerProvider);
  }

  /**
   * Direct path for callers that already hold the three objects; no providers are consulted.
   */
  public static DeliverySettingsViewModel newInstance(SettingsRepository settingsRepository,
      PushAvailabilityProvider pushAvailability,
      PushDistributorController pushDistributorController) {
    return new DeliverySettingsViewModel(settingsRepository, pushAvailability, pushDistributorController);
  }
}
