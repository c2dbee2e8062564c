package io.github.renvimex.motd.audio

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Makes a local, playable file of a request's audio: fetched along the network's media route, opened if sealed, cached. */
@Singleton
class AudioInputMaterializer @Inject constructor(
    private val routeResolver: MediaRouteResolver,
    private val crypto: VoiceCrypto,
    private val cacheStore: AudioCacheStore,
    private val mediaCache: AudioMediaCache,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun materialize(request: AudioPlaybackRequest, onProgress: (positionMs: Long, durationMs: Long?) -> Unit): LocalAudioLease = withContext(ioDispatcher) {
        val attachment = request.attachment
        val url = attachment.url
        if (url.startsWith("file:")) return@withContext LocalAudioLease(File(url.removePrefix("file://").substringBefore('#')), temporary = false)
        val networkId = request.origin?.networkId
        if (!attachment.encrypted) {
            val file = mediaCache.file(url)
            if (file.length() == 0L) fetch(url, networkId, file)
            return@withContext LocalAudioLease(file, temporary = false)
        }
        val sealed = cacheStore.ciphertextFile(url.substringBefore('#'))
        if (sealed.length() == 0L) fetch(url.substringBefore('#'), networkId, sealed)
        val plain = File.createTempFile("voice", ".$VOICE_EXTENSION", cacheStore.dir)
        runCatching { plain.writeBytes(crypto.decrypt(sealed.readBytes(), url)) }.onFailure { plain.delete() }.getOrThrow()
        LocalAudioLease(plain, temporary = true)
    }

    private suspend fun fetch(url: String, networkId: Long?, target: File) {
        val source = URL(url)
        if (source.protocol != "http" && source.protocol != "https") throw AudioInputException("This audio link can't be played.")
        val conn = routeResolver.route(networkId)?.open(source) ?: source.openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            if (conn.responseCode !in 200..299) throw AudioInputException("The audio can't be fetched (HTTP ${conn.responseCode}).")
            val part = File(target.path + ".part").apply { parentFile?.mkdirs() }
            conn.inputStream.use { input ->
                part.outputStream().use { input.copyTo(it) }
            }
            if (!part.renameTo(target)) throw AudioInputException("The audio can't be kept.")
        } catch (e: IOException) {
            throw AudioInputException("The audio can't be fetched.")
        } finally {
            conn.disconnect()
        }
    }
}
