/*
 * Builds HistorySettingsViewModel from a settings repository and a HistoryPruner. The create
 * method wraps both providers. Each get call asks them for values in that order and forwards the
 * values to newInstance, which calls the view model constructor, so every get returns a new view
 * model.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.sync.HistoryPruner;

public final class HistorySettingsViewModel_Factory implements Factory<HistorySettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<HistoryPruner> historyPrunerProvider;

  /**
   * Private, leaving create as the only entry point. Null providers are not checked here and fail
   * only when get runs.
   */
  private HistorySettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryPruner> historyPrunerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.historyPrunerProvider = historyPrunerProvider;
  }

  @Override
  public HistorySettingsViewModel get() {
    return newInstance(settingsRepositoryProvider.get(), historyPrunerProvider.get());
  }

  public static HistorySettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryPruner> historyPrunerProvider) {
    return new HistorySettingsViewModel_Factory(settingsRepositoryProvider, historyPrunerProvider);
  }

  public static HistorySettingsViewModel newInstance(SettingsRepository settingsRepository,
      HistoryPruner historyPruner) {
    return new HistorySettingsViewModel(settingsRepository, historyPruner);
  }
}
