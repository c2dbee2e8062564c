/*
 * Builds AudioPlaybackControllerImpl objects from nine dependencies: a Context, an
 * AudioInputMaterializer, an AudioCacheStore, an AudioMediaCache, an AudioWaveformRepository, an
 * AudioWaveformAnalyzer, a MotdDatabase, an application CoroutineScope and a CoroutineDispatcher
 * meant for I/O. create captures all nine providers and get resolves them. newInstance then passes
 * the values to the controller constructor in one fixed order.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AudioPlaybackControllerImpl_Factory implements Factory<AudioPlaybackControllerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AudioInputMaterializer> inputMaterializerProvider;

  private final Provider<AudioCacheStore> cacheStoreProvider;

  private final Provider<AudioMediaCache> mediaCacheProvider;

  private final Provider<AudioWaveformRepository> waveformRepositoryProvider;

  private final Provider<AudioWaveformAnalyzer> waveformAnalyzerProvider;

  private final Provider<MotdDatabase> dbProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The fields, get, newInstance and this parameter list all share one order, so adding or
   * removing a dependency means changing all four, plus create.
   */
  private AudioPlaybackControllerImpl_Factory(Provider<Context> contextProvider,
      Provider<AudioInputMaterializer> inputMaterializerProvider,
      Provider<AudioCacheStore> cacheStoreProvider,
      Provider<AudioMediaCache> mediaCacheProvider,
      Provider<AudioWaveformRepository> waveformRepositoryProvider,
      Provider<AudioWaveformAnalyzer> waveformAnalyzerProvider,
      Provider<MotdDatabase> dbProvider, Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.inputMaterializerProvider = inputMaterializerProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.mediaCacheProvider = mediaCacheProvider;
    this.waveformRepositoryProvider = waveformRepositoryProvider;
    this.waveformAnalyzerProvider = waveformAnalyzerProvider;
    this.dbProvider = dbProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AudioPlaybackControllerImpl get() {
    // Java evaluates these calls left to right, so the context is resolved first and the
    // dispatcher last. The materializer comes back already holding an AudioCacheStore and an
    // AudioMediaCache of its own, and this call then requests those two types again for the
    // controller. They are the same objects only if the providers hand back shared instances.
    return newInstance(contextProvider.get(), inputMaterializerProvider.get(), cacheStoreProvider.get(), mediaCacheProvider.get(), waveformRepositoryProvider.get(), waveformAnalyzerProvider.get(), dbProvider.get(), applicationScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static AudioPlaybackControllerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AudioInputMaterializer> inputMaterializerProvider,
      Provider<AudioCacheStore> cacheStoreProvider,
      Provider<AudioMediaCache> mediaCacheProvider,
      Provider<AudioWaveformRepository> waveformRepositoryProvider,
      Provider<AudioWaveformAnalyzer> waveformAnalyzerProvider,
      Provider<MotdDatabase> dbProvider, Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AudioPlaybackControllerImpl_Factory(contextProvider, inputMaterializerProvider, cacheStoreProvider, mediaCacheProvider, waveformRepositoryProvider, waveformAnalyzerProvider, dbProvider, applicationScopeProvider, ioDispatcherProvider);
  }

  /**
   * Being static, this lets a caller that holds all nine values build a controller directly,
   * without going through the providers.
   */
  public static AudioPlaybackControllerImpl newInstance(Context context,
      AudioInputMaterializer inputMaterializer, AudioCacheStore cacheStore,
      AudioMediaCache mediaCache, AudioWaveformRepository waveformRepository,
      AudioWaveformAnalyzer waveformAnalyzer, MotdDatabase db, CoroutineScope applicationScope,
      CoroutineDispatcher ioDispatcher) {
    return new AudioPlaybackControllerImpl(context, inputMaterializer, cacheStore, mediaCache, waveformRepository, waveformAnalyzer, db, applicationScope, ioDispatcher);
  }
}
