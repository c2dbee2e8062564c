/*
 * Dagger factory for GlobalFeedViewModel, which needs three repositories: settings, network and
 * global feed. create stores a provider for each. get resolves all three and forwards them to
 * newInstance, which calls the constructor with them in the same order.
 */
package io.github.renvimex.motd.ui.feed;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.GlobalFeedRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;

public final class GlobalFeedViewModel_Factory implements Factory<GlobalFeedViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<GlobalFeedRepository> globalFeedRepositoryProvider;

  /**
   * Private, so instances come only through create, which wires in the three providers.
   */
  private GlobalFeedViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<GlobalFeedRepository> globalFeedRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.globalFeedRepositoryProvider = globalFeedRepositoryProvider;
  }

  @Override
  public GlobalFeedViewModel get() {
    // Each call queries the providers in constructor-argument order, settings, network, then
    // global feed. So every view model gets whatever each provider returns at that moment.
    return newInstance(settingsRepositoryProvider.get(), networkRepositoryProvider.get(), globalFeedRepositoryProvider.get());
  }

  public static GlobalFeedViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<GlobalFeedRepository> globalFeedRepositoryProvider) {
    return new GlobalFeedViewModel_Factory(settingsRepositoryProvider, networkRepositoryProvider, globalFeedRepositoryProvider);
  }

  /**
   * Static path for callers that already hold the three repositories; it skips the providers and
   * argument order must match the constructor.
   */
  public static GlobalFeedViewModel newInstance(SettingsRepository settingsRepository,
      NetworkRepository networkRepository, GlobalFeedRepository globalFeedRepository) {
    return new GlobalFeedViewModel(settingsRepository, networkRepository, globalFeedRepository);
  }
}
