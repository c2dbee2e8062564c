/*
 * Builds SecuritySettingsViewModel instances for Dagger from six injected dependencies. The static
 * create method wraps six providers in a factory, and each get call pulls one value from every
 * provider and hands them to newInstance. newInstance calls the view model constructor directly,
 * so callers that already hold the dependencies can skip the providers. The only state is the six
 * provider references, fixed at construction.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.attachment.AttachmentPrefs;
import io.github.renvimex.motd.audio.VoicePrefs;
import io.github.renvimex.motd.avatar.AvatarController;
import io.github.renvimex.motd.avatar.AvatarPrefs;
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

public final class SecuritySettingsViewModel_Factory implements Factory<SecuritySettingsViewModel> {
  /**
   * Each provider field matches one constructor parameter of SecuritySettingsViewModel; whether a
   * provider yields a shared or a new object depends on how that dependency is bound.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ContentPreviewPrefs> contentPreviewPrefsProvider;

  private final Provider<VoicePrefs> voicePrefsProvider;

  private final Provider<AvatarPrefs> avatarPrefsProvider;

  private final Provider<AvatarController> avatarControllerProvider;

  private final Provider<AttachmentPrefs> attachmentPrefsProvider;

  /**
   * Private, so instances come only through create.
   */
  private SecuritySettingsViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<VoicePrefs> voicePrefsProvider, Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<AttachmentPrefs> attachmentPrefsProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contentPreviewPrefsProvider = contentPreviewPrefsProvider;
    this.voicePrefsProvider = voicePrefsProvider;
    this.avatarPrefsProvider = avatarPrefsProvider;
    this.avatarControllerProvider = avatarControllerProvider;
    this.attachmentPrefsProvider = attachmentPrefsProvider;
  }

  @Override
  public SecuritySettingsViewModel get() {
    // Providers are queried on every call, in the same order as the constructor parameters, so
    // each call builds a new view model.
    return newInstance(settingsRepositoryProvider.get(), contentPreviewPrefsProvider.get(), voicePrefsProvider.get(), avatarPrefsProvider.get(), avatarControllerProvider.get(), attachmentPrefsProvider.get());
  }

  public static SecuritySettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<VoicePrefs> voicePrefsProvider, Provider<AvatarPrefs> avatarPrefsProvider,
      Provider<AvatarController> avatarControllerProvider,
      Provider<AttachmentPrefs> attachmentPrefsProvider) {
    // Stores the providers without calling them; no dependency is resolved until get runs.
    return new SecuritySettingsViewModel_Factory(settingsRepositoryProvider, contentPreviewPrefsProvider, voicePrefsProvider, avatarPrefsProvider, avatarControllerProvider, attachmentPrefsProvider);
  }

  public static SecuritySettingsViewModel newInstance(SettingsRepository settingsRepository,
      ContentPreviewPrefs contentPreviewPrefs, VoicePrefs voicePrefs, AvatarPrefs avatarPrefs,
      AvatarController avatarController, AttachmentPrefs attachmentPrefs) {
    // The argument order here must follow the constructor signature, because several parameters
    // are preference types that are easy to swap.
    return new SecuritySettingsViewModel(settingsRepository, contentPreviewPrefs, voicePrefs, avatarPrefs, avatarController, attachmentPrefs);
  }
}
