package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioMediaCache @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Where the plain audio fetched from [url] is kept. */
    fun file(url: String): File = File(context.cacheDir, "audio/media/" + cacheName(url))

    fun status(url: String): AudioCacheStatus = if (file(url).length() > 0) AudioCacheStatus.CACHED else AudioCacheStatus.NOT_CACHED
}

internal fun cacheName(url: String): String = MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
