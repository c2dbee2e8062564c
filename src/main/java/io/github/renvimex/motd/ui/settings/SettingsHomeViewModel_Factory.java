/*
 * Builds SettingsHomeViewModel from four providers: a settings repository, a network repository,
 * appearance prefs and attachment prefs. create stores the providers. get() resolves all four on
 * each call in that order and passes them to newInstance, which invokes the constructor.
 * newInstance can also be called directly with dependencies already in hand.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.attachment.AttachmentPrefs;
import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;

public final class SettingsHomeViewModel_Factory implements Factory<SettingsHomeViewModel> {
  /**
   * The fields keep providers, not values, so nothing is resolved until get() runs.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<AppearancePrefs> appearancePrefsProvider;

  private final Provider<AttachmentPrefs> attachmentPrefsProvider;

  private SettingsHomeViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<AttachmentPrefs> attachmentPrefsProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.appearancePrefsProvider = appearancePrefsProvider;
    this.attachmentPrefsProvider = attachmentPrefsProvider;
  }

  @Override
  public SettingsHomeViewModel get() {
    // Every call resolves each provider again and constructs a new view model. Whether
    // dependencies are reused across calls depends on provider scoping.
    return newInstance(settingsRepositoryProvider.get(), networkRepositoryProvider.get(), appearancePrefsProvider.get(), attachmentPrefsProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the shared-instance factories for dependency-free
   * types.
   */
  public static SettingsHomeViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<AttachmentPrefs> attachmentPrefsProvider) {
    return new SettingsHomeViewModel_Factory(settingsRepositoryProvider, networkRepositoryProvider, appearancePrefsProvider, attachmentPrefsProvider);
  }

  /**
   * Performs no checks on its arguments, so a null passes straight to the constructor.
   */
  public static SettingsHomeViewModel newInstance(SettingsRepository settingsRepository,
      NetworkRepository networkRepository, AppearancePrefs appearancePrefs,
      AttachmentPrefs attachmentPrefs) {
    return new SettingsHomeViewModel(settingsRepository, networkRepository, appearancePrefs, attachmentPrefs);
  }
}
