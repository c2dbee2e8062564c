package io.github.renvimex.motd.audio

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Singleton
class AudioInputMaterializer @Inject constructor(
    private val routeResolver: MediaRouteResolver,
    private val crypto: VoiceCrypto,
    private val cacheStore: AudioCacheStore,
    private val mediaCache: AudioMediaCache,
    private val ioDispatcher: CoroutineDispatcher,
)
