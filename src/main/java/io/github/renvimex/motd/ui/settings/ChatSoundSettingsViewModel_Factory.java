/*
 * Supplies ChatSoundSettingsViewModel instances built from three providers: the settings
 * repository, the chat sound preferences and the Android chat sound player. create stores the
 * providers, and get reads them and forwards the values to newInstance. Every get call constructs
 * a separate view model.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.ChatSoundPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.service.AndroidChatSoundPlayer;

public final class ChatSoundSettingsViewModel_Factory implements Factory<ChatSoundSettingsViewModel> {
  /**
   * Kept for the factory's lifetime and read only by get. No null checks are made here.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ChatSoundPrefs> chatSoundPrefsProvider;

  private final Provider<AndroidChatSoundPlayer> chatSoundPlayerProvider;

  private ChatSoundSettingsViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChatSoundPrefs> chatSoundPrefsProvider,
      Provider<AndroidChatSoundPlayer> chatSoundPlayerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.chatSoundPrefsProvider = chatSoundPrefsProvider;
    this.chatSoundPlayerProvider = chatSoundPlayerProvider;
  }

  @Override
  public ChatSoundSettingsViewModel get() {
    // Providers are read in the constructor's order: settings repository, sound prefs, then sound
    // player.
    return newInstance(settingsRepositoryProvider.get(), chatSoundPrefsProvider.get(), chatSoundPlayerProvider.get());
  }

  public static ChatSoundSettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChatSoundPrefs> chatSoundPrefsProvider,
      Provider<AndroidChatSoundPlayer> chatSoundPlayerProvider) {
    return new ChatSoundSettingsViewModel_Factory(settingsRepositoryProvider, chatSoundPrefsProvider, chatSoundPlayerProvider);
  }

  public static ChatSoundSettingsViewModel newInstance(SettingsRepository settingsRepository,
      ChatSoundPrefs chatSoundPrefs, AndroidChatSoundPlayer chatSoundPlayer) {
    // Callers holding all three dependencies can build the view model here without going through
    // providers. The argument order mirrors the constructor.
    return new ChatSoundSettingsViewModel(settingsRepository, chatSoundPrefs, chatSoundPlayer);
  }
}
