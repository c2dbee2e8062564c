/*
 * Supplies MentionsViewModel instances from three providers: settings, network and global feed
 * repositories. create stores the providers. get obtains one value from each and builds the view
 * model through newInstance, so every get call constructs a separate MentionsViewModel.
 */
package io.github.renvimex.motd.ui.feed;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.GlobalFeedRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;

public final class MentionsViewModel_Factory implements Factory<MentionsViewModel> {
  /**
   * The providers are stored without null checks. A null one first fails when get calls it.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<GlobalFeedRepository> globalFeedRepositoryProvider;

  private MentionsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<GlobalFeedRepository> globalFeedRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.globalFeedRepositoryProvider = globalFeedRepositoryProvider;
  }

  @Override
  public MentionsViewModel get() {
    // Evaluated left to right: settings, then network, then global feed repository, matching the
    // constructor's parameter order.
    return newInstance(settingsRepositoryProvider.get(), networkRepositoryProvider.get(), globalFeedRepositoryProvider.get());
  }

  public static MentionsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<GlobalFeedRepository> globalFeedRepositoryProvider) {
    return new MentionsViewModel_Factory(settingsRepositoryProvider, networkRepositoryProvider, globalFeedRepositoryProvider);
  }

  public static MentionsViewModel newInstance(SettingsRepository settingsRepository,
      NetworkRepository networkRepository, GlobalFeedRepository globalFeedRepository) {
    // Direct construction path for callers that already hold the three repositories. Reordering
    // the constructor's parameters requires changing this call and get together.
    return new MentionsViewModel(settingsRepository, networkRepository, globalFeedRepository);
  }
}
