package io.github.renvimex.motd.irc.transport

import kotlinx.coroutines.flow.Flow
import javax.net.ssl.X509KeyManager

/** A connected line stream to an IRC server. */
interface IrcTransport {
    /** Inbound lines without their line ending; completes at end of stream, throws on a read error. Collect once. */
    val incoming: Flow<String>

    suspend fun send(line: String)

    suspend fun close()
}

/** Where and how to reach a server. [pinnedSha256] is a certificate the user chose to trust. */
data class TransportEndpoint(
    val host: String,
    val port: Int,
    val tls: Boolean = true,
    val wsUrl: String? = null,
    val proxyHost: String? = null,
    val proxyPort: Int? = null,
    val pinnedSha256: String? = null,
    val clientKeys: X509KeyManager? = null,
    val connectTimeoutMs: Int = 20_000,
)

interface TransportFactory {
    suspend fun connect(endpoint: TransportEndpoint): IrcTransport
}
