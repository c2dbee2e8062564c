/*
 * Builds AudioCacheStore objects from a Context, an AudioMediaCache and an
 * AudioWaveformRepository. create stores the three providers, get resolves them in that order, and
 * newInstance forwards them to the store constructor.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioCacheStore_Factory implements Factory<AudioCacheStore> {
  private final Provider<Context> contextProvider;

  private final Provider<AudioMediaCache> mediaCacheProvider;

  private final Provider<AudioWaveformRepository> waveformRepositoryProvider;

  private AudioCacheStore_Factory(Provider<Context> contextProvider,
      Provider<AudioMediaCache> mediaCacheProvider,
      Provider<AudioWaveformRepository> waveformRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.mediaCacheProvider = mediaCacheProvider;
    this.waveformRepositoryProvider = waveformRepositoryProvider;
  }

  @Override
  public AudioCacheStore get() {
    // The media cache and waveform repository are taken from their providers at this moment, so
    // the store gets whatever instances those providers return, and each call builds a new store.
    return newInstance(contextProvider.get(), mediaCacheProvider.get(), waveformRepositoryProvider.get());
  }

  public static AudioCacheStore_Factory create(Provider<Context> contextProvider,
      Provider<AudioMediaCache> mediaCacheProvider,
      Provider<AudioWaveformRepository> waveformRepositoryProvider) {
    return new AudioCacheStore_Factory(contextProvider, mediaCacheProvider, waveformRepositoryProvider);
  }

  public static AudioCacheStore newInstance(Context context, AudioMediaCache mediaCache,
      AudioWaveformRepository waveformRepository) {
    return new AudioCacheStore(context, mediaCache, waveformRepository);
  }
}
