package io.github.renvimex.motd.service

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.nekohasekai.libbox.BoxService
import io.nekohasekai.libbox.Libbox
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A sing-box config: a SOCKS inbound on 127.0.0.1:[port] and the VLESS-Reality outbound of a `vless://` link. */
internal fun realityConfig(link: String, port: Int): JsonObject {
    val uri = Uri.parse(link)
    require(uri.scheme == "vless" && uri.host != null && uri.userInfo != null) { "not a vless:// link" }
    return buildJsonObject {
        putJsonArray("inbounds") { add(buildJsonObject { put("type", "socks"); put("listen", "127.0.0.1"); put("listen_port", port) }) }
        putJsonArray("outbounds") {
            add(
                buildJsonObject {
                    put("type", "vless")
                    put("server", uri.host)
                    put("server_port", if (uri.port > 0) uri.port else 443)
                    put("uuid", uri.userInfo)
                    uri.getQueryParameter("flow")?.let { put("flow", it) }
                    putJsonObject("tls") {
                        put("enabled", true)
                        put("server_name", uri.getQueryParameter("sni") ?: uri.host)
                        putJsonObject("utls") { put("enabled", true); put("fingerprint", uri.getQueryParameter("fp") ?: "chrome") }
                        putJsonObject("reality") {
                            put("enabled", true)
                            put("public_key", uri.getQueryParameter("pbk").orEmpty())
                            put("short_id", uri.getQueryParameter("sid").orEmpty())
                        }
                    }
                },
            )
        }
    }
}

/** Runs sing-box for EMBEDDED_REALITY networks: each gets a SOCKS5 port on 127.0.0.1 that tunnels to its server. */
@Singleton
class LocalSocksProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val diagnostics: DiagnosticLogger,
) {
    private val running = ConcurrentHashMap<Long, Pair<Int, BoxService>>()

    /** The SOCKS port for [networkId], started from [link] when not running yet; throws [IOException] when it cannot start. */
    fun acquire(networkId: Long, link: String): Int {
        running[networkId]?.let { return it.first }
        val port = ServerSocket(0).use { it.localPort }
        val service = try {
            Libbox.newService(realityConfig(link, port).toString()).also { svc ->
                try { svc.start() } catch (e: Exception) { runCatching { svc.close() }; throw e }
            }
        } catch (e: Exception) {
            diagnostics.record("reality", "start_failed") { mapOf("network" to networkId, "error" to e.message) }
            throw IOException("Embedded Reality tunnel: ${e.message}", e)
        }
        running[networkId] = port to service
        return port
    }

    fun release(networkId: Long) {
        running.remove(networkId)?.second?.let { runCatching { it.close() } }
    }
}
