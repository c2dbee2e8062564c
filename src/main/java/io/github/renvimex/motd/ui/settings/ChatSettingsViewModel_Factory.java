/*
 * Builds ChatSettingsViewModel instances from seven injected dependencies. The static create
 * method wraps seven providers in a factory. Each later get call asks every provider for a value,
 * in a fixed order, and hands the results to newInstance, which invokes the view model's
 * constructor. Code that already holds the seven objects can call newInstance directly. The
 * factory keeps no state beyond the providers, so each get yields a new view model.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.AudioCacheStore;
import io.github.renvimex.motd.audio.VoicePrefs;
import io.github.renvimex.motd.avatar.AvatarController;
import io.github.renvimex.motd.avatar.AvatarPrefs;
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs;
import io.github.renvimex.motd.data.prefs.ReplyPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

public final class ChatSettingsViewModel_Factory implements Factory<ChatSettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ReplyPrefs> replyPrefsProvider;

  private final Provider<ContentPreviewPrefs> contentPreviewPrefsProvider;

  private final Provider<VoicePrefs> voicePrefsProvider;

  private final Provider<AudioCacheStore> audioCacheStoreProvider;

  private final Provider<AvatarPrefs> avatarPrefsProvider;

  private final Provider<AvatarController> avatarControllerProvider;

  /**
   * Private, so create is the only entry point. The providers are stored without checks, so a null
   * one surfaces as a NullPointerException only when get is called.
   */
  private ChatSettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReplyPrefs> replyPrefsProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<VoicePrefs> voicePrefsProvider, Provider<AudioCacheStore> audioCacheStoreProvider,
      Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.replyPrefsProvider = replyPrefsProvider;
    this.contentPreviewPrefsProvider = contentPreviewPrefsProvider;
    this.voicePrefsProvider = voicePrefsProvider;
    this.audioCacheStoreProvider = audioCacheStoreProvider;
    this.avatarPrefsProvider = avatarPrefsProvider;
    this.avatarControllerProvider = avatarControllerProvider;
  }

  @Override
  public ChatSettingsViewModel get() {
    // The argument order here must match newInstance's parameter list. Every parameter has a
    // distinct type, so a swap would fail to compile rather than send a dependency to the wrong
    // slot.
    return newInstance(settingsRepositoryProvider.get(), replyPrefsProvider.get(), contentPreviewPrefsProvider.get(), voicePrefsProvider.get(), audioCacheStoreProvider.get(), avatarPrefsProvider.get(), avatarControllerProvider.get());
  }

  public static ChatSettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReplyPrefs> replyPrefsProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<VoicePrefs> voicePrefsProvider, Provider<AudioCacheStore> audioCacheStoreProvider,
      Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider) {
    return new ChatSettingsViewModel_Factory(settingsRepositoryProvider, replyPrefsProvider, contentPreviewPrefsProvider, voicePrefsProvider, audioCacheStoreProvider, avatarPrefsProvider, avatarControllerProvider);
  }

  /**
   * Skips the providers entirely: the caller supplies ready objects, and they are passed to the
   * constructor in the same order.
   */
  public static ChatSettingsViewModel newInstance(SettingsRepository settingsRepository,
      ReplyPrefs replyPrefs, ContentPreviewPrefs contentPreviewPrefs, VoicePrefs voicePrefs,
      AudioCacheStore audioCacheStore, AvatarPrefs avatarPrefs, AvatarController avatarController) {
    return new ChatSettingsViewModel(settingsRepository, replyPrefs, contentPreviewPrefs, voicePrefs, audioCacheStore, avatarPrefs, avatarController);
  }
}
