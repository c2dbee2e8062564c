package io.github.renvimex.motd.audio

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.fonts.copyToLimited
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal const val MAX_MEDIA_BYTES = 32L * 1024 * 1024

@Singleton
class NetworkMediaHttp @Inject constructor(
    @ApplicationContext private val context: Context,
    private val routeResolver: MediaRouteResolver,
) {
    /** The body of [url] fetched along [networkId]'s media route. */
    suspend fun bytes(url: String, networkId: Long?): ByteArray = withContext(Dispatchers.IO) {
        val target = URL(url)
        if (target.protocol != "http" && target.protocol != "https") throw IOException("scheme not allowed")
        val conn = routeResolver.route(networkId)?.open(target) ?: (target.openConnection() as HttpURLConnection)
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode}")
            ByteArrayOutputStream().also { out -> conn.inputStream.use { it.copyToLimited(out, MAX_MEDIA_BYTES) } }.toByteArray()
        } finally {
            conn.disconnect()
        }
    }
}
