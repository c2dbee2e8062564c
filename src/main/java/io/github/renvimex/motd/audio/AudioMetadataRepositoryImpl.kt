package io.github.renvimex.motd.audio

import android.media.MediaMetadataRetriever
import io.github.renvimex.motd.data.fonts.copyToLimited
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Singleton
class AudioMetadataRepositoryImpl @Inject constructor(
    private val routeProvider: MediaRouteResolver,
    private val applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : AudioMetadataRepository {
    private val durations = ConcurrentHashMap<String, StateFlow<Long?>>()

    override fun durationMs(url: String, networkId: Long?): StateFlow<Long?> = durations.computeIfAbsent(url) {
        MutableStateFlow<Long?>(null).also { flow -> applicationScope.launch(ioDispatcher) { flow.value = runCatching { read(url, networkId) }.onFailure { durations.remove(url, flow) }.getOrNull() } }
    }

    private suspend fun read(url: String, networkId: Long?): Long? {
        val source = URL(url.substringBefore('#'))
        if (source.protocol != "http" && source.protocol != "https") return null
        val conn = routeProvider.route(networkId)?.open(source) ?: source.openConnection() as HttpURLConnection
        val body = try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            if (conn.responseCode !in 200..299) return null
            ByteArrayOutputStream().also { out -> conn.inputStream.use { if (it.copyToLimited(out, MAX_MEDIA_BYTES) > MAX_MEDIA_BYTES) return null } }.toByteArray()
        } finally {
            conn.disconnect()
        }
        val bytes = if (VoiceCrypto.keyOf(url) != null) VoiceCrypto().decrypt(body, url) else body
        wavPcm(bytes)?.let { return it.durationMs }
        val copy = File.createTempFile("audio", null).apply { writeBytes(bytes) }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(copy.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } finally {
            retriever.release()
            copy.delete()
        }
    }
}
