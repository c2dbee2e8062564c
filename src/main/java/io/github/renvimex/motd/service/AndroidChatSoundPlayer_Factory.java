/*
 * Builds AndroidChatSoundPlayer instances for Dagger from six dependency providers: the database,
 * a foreground buffer tracker, settings, a SoundPool backend, an audio playback controller and an
 * audio activity tracker. create only stores the providers, and nothing is resolved until get()
 * runs. get() then pulls one value from each provider and hands them to newInstance, which calls
 * the constructor directly. Each get() call therefore makes a new player, while whether the
 * dependencies are shared between players depends on how their providers are scoped.
 */
package io.github.renvimex.motd.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.AudioActivityTracker;
import io.github.renvimex.motd.audio.AudioPlaybackController;
import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

public final class AndroidChatSoundPlayer_Factory implements Factory<AndroidChatSoundPlayer> {
  /**
   * Providers are kept instead of their values so that each get() resolves dependencies at call
   * time; the field order mirrors the constructor's parameters.
   */
  private final Provider<MotdDatabase> dbProvider;

  private final Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SoundPoolChatSoundBackend> backendProvider;

  private final Provider<AudioPlaybackController> audioPlaybackControllerProvider;

  private final Provider<AudioActivityTracker> audioActivityTrackerProvider;

  private AndroidChatSoundPlayer_Factory(Provider<MotdDatabase> dbProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPoolChatSoundBackend> backendProvider,
      Provider<AudioPlaybackController> audioPlaybackControllerProvider,
      Provider<AudioActivityTracker> audioActivityTrackerProvider) {
    this.dbProvider = dbProvider;
    this.foregroundBufferTrackerProvider = foregroundBufferTrackerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.backendProvider = backendProvider;
    this.audioPlaybackControllerProvider = audioPlaybackControllerProvider;
    this.audioActivityTrackerProvider = audioActivityTrackerProvider;
  }

  @Override
  public AndroidChatSoundPlayer get() {
    // Providers are queried left to right in constructor parameter order; if any provider throws,
    // no player is built and the exception reaches the caller of get().
    return newInstance(dbProvider.get(), foregroundBufferTrackerProvider.get(), settingsRepositoryProvider.get(), backendProvider.get(), audioPlaybackControllerProvider.get(), audioActivityTrackerProvider.get());
  }

  public static AndroidChatSoundPlayer_Factory create(Provider<MotdDatabase> dbProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPoolChatSoundBackend> backendProvider,
      Provider<AudioPlaybackController> audioPlaybackControllerProvider,
      Provider<AudioActivityTracker> audioActivityTrackerProvider) {
    return new AndroidChatSoundPlayer_Factory(dbProvider, foregroundBufferTrackerProvider, settingsRepositoryProvider, backendProvider, audioPlaybackControllerProvider, audioActivityTrackerProvider);
  }

  /**
   * Lets a caller that already holds the six objects build a player without providers; the
   * argument order must match AndroidChatSoundPlayer's constructor.
   */
  public static AndroidChatSoundPlayer newInstance(MotdDatabase db,
      ForegroundBufferTracker foregroundBufferTracker, SettingsRepository settingsRepository,
      SoundPoolChatSoundBackend backend, AudioPlaybackController audioPlaybackController,
      AudioActivityTracker audioActivityTracker) {
    return new AndroidChatSoundPlayer(db, foregroundBufferTracker, settingsRepository, backend, audioPlaybackController, audioActivityTracker);
  }
}
