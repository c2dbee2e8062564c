/*
 * Builds ManageNicksViewModel from a settings repository. The create method wraps the repository
 * provider. Each get call asks the provider for a repository and hands it to newInstance, which
 * calls the view model constructor.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;

public final class ManageNicksViewModel_Factory implements Factory<ManageNicksViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private ManageNicksViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ManageNicksViewModel get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static ManageNicksViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ManageNicksViewModel_Factory(settingsRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without going through the
   * provider.
   */
  public static ManageNicksViewModel newInstance(SettingsRepository settingsRepository) {
    return new ManageNicksViewModel(settingsRepository);
  }
}
