/*
 * Fills the audioMediaCache field of AudioPlaybackService. injectMembers resolves an
 * AudioMediaCache from the stored provider and passes it to injectAudioMediaCache, which assigns
 * the field directly.
 */
package io.github.renvimex.motd.audio;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioPlaybackService_MembersInjector implements MembersInjector<AudioPlaybackService> {
  private final Provider<AudioMediaCache> audioMediaCacheProvider;

  private AudioPlaybackService_MembersInjector(Provider<AudioMediaCache> audioMediaCacheProvider) {
    this.audioMediaCacheProvider = audioMediaCacheProvider;
  }

  @Override
  public void injectMembers(AudioPlaybackService instance) {
    injectAudioMediaCache(instance, audioMediaCacheProvider.get());
  }

  public static MembersInjector<AudioPlaybackService> create(
      Provider<AudioMediaCache> audioMediaCacheProvider) {
    return new AudioPlaybackService_MembersInjector(audioMediaCacheProvider);
  }

  public static void injectAudioMediaCache(AudioPlaybackService instance,
      AudioMediaCache audioMediaCache) {
    // This is a plain field write, so the field must not be private, and any value already there
    // is overwritten.
    instance.audioMediaCache = audioMediaCache;
  }
}
