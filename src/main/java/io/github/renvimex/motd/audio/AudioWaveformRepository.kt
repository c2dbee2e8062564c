package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Waveforms of played audio, kept beside the audio cache (clearing it drops them too). */
@Singleton
class AudioWaveformRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private fun file(playbackId: String) = File(context.cacheDir, "audio/waveform/" + cacheName(playbackId))

    suspend fun load(playbackId: String): List<Float>? = withContext(Dispatchers.IO) {
        file(playbackId).takeIf { it.isFile }?.readText()?.split(',')?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.isNotEmpty() }
    }

    fun save(playbackId: String, waveform: List<Float>) {
        file(playbackId).apply { parentFile?.mkdirs() }.writeText(waveform.joinToString(","))
    }
}
