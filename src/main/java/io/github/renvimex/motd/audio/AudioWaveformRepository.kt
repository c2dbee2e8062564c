package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioWaveformRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** The waveform kept for [playbackId]; none is kept yet. */
    suspend fun load(playbackId: String): List<Float>? = null
}
