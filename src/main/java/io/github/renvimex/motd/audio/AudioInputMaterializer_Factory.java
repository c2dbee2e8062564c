/*
 * Builds AudioInputMaterializer objects from five dependencies: a MediaRouteResolver, a
 * VoiceCrypto, an AudioCacheStore, an AudioMediaCache and a CoroutineDispatcher meant for I/O.
 * create keeps the providers. get resolves them in declaration order and passes them through
 * newInstance to the constructor.
 */
package io.github.renvimex.motd.audio;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AudioInputMaterializer_Factory implements Factory<AudioInputMaterializer> {
  private final Provider<MediaRouteResolver> routeResolverProvider;

  private final Provider<VoiceCrypto> cryptoProvider;

  private final Provider<AudioCacheStore> cacheStoreProvider;

  private final Provider<AudioMediaCache> mediaCacheProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The constructor is private, so the only way in is create, whose parameters follow the same
   * order as the fields and the constructor arguments.
   */
  private AudioInputMaterializer_Factory(Provider<MediaRouteResolver> routeResolverProvider,
      Provider<VoiceCrypto> cryptoProvider, Provider<AudioCacheStore> cacheStoreProvider,
      Provider<AudioMediaCache> mediaCacheProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.routeResolverProvider = routeResolverProvider;
    this.cryptoProvider = cryptoProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.mediaCacheProvider = mediaCacheProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AudioInputMaterializer get() {
    // The AudioCacheStore resolved here is itself constructed with an AudioMediaCache, and another
    // AudioMediaCache is requested for the materializer, so whether the two are one object depends
    // on what the providers return.
    return newInstance(routeResolverProvider.get(), cryptoProvider.get(), cacheStoreProvider.get(), mediaCacheProvider.get(), ioDispatcherProvider.get());
  }

  public static AudioInputMaterializer_Factory create(
      Provider<MediaRouteResolver> routeResolverProvider, Provider<VoiceCrypto> cryptoProvider,
      Provider<AudioCacheStore> cacheStoreProvider, Provider<AudioMediaCache> mediaCacheProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AudioInputMaterializer_Factory(routeResolverProvider, cryptoProvider, cacheStoreProvider, mediaCacheProvider, ioDispatcherProvider);
  }

  public static AudioInputMaterializer newInstance(MediaRouteResolver routeResolver,
      VoiceCrypto crypto, AudioCacheStore cacheStore, AudioMediaCache mediaCache,
      CoroutineDispatcher ioDispatcher) {
    return new AudioInputMaterializer(routeResolver, crypto, cacheStore, mediaCache, ioDispatcher);
  }
}
