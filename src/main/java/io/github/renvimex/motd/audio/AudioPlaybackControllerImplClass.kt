package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Singleton
class AudioPlaybackControllerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val inputMaterializer: AudioInputMaterializer,
    private val cacheStore: AudioCacheStore,
    private val mediaCache: AudioMediaCache,
    private val waveformRepository: AudioWaveformRepository,
    private val waveformAnalyzer: AudioWaveformAnalyzer,
    internal val db: MotdDatabase,
    private val applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : AudioPlaybackController
