package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioCacheStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaCache: AudioMediaCache,
    private val waveformRepository: AudioWaveformRepository,
) {
    /** Where fetched voice messages are kept on this device. */
    val dir: File get() = File(context.cacheDir, "audio")

    /** Where the sealed copy of the voice message at [url] (its fragment dropped) is kept. */
    fun ciphertextFile(url: String): File = File(dir, "voice/" + cacheName(url))

    /** Removes every kept voice message; false when some file stayed. */
    fun clear(): Boolean = dir.deleteRecursively()
}
