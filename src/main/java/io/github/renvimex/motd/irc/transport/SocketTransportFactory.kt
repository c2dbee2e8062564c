/*
 * Opens the socket behind an IrcTransport. `connect` uses WebSocket when the endpoint has a
 * non-blank wsUrl and CRLF line framing otherwise. `open` makes the TCP connection, through a
 * SOCKS proxy when one is set, and layers TLS on top. TLS trust goes through
 * `PinningTrustManager`: it accepts the system's verdict or a leaf certificate matching the user's
 * SHA-256 pin, and otherwise raises `CertUntrustedException` so the caller can show the
 * certificate. Both transports share `SocketTransport`'s mutex-guarded `send` and its `close`.
 */
package io.github.renvimex.motd.irc.transport

import io.github.renvimex.motd.service.CertUntrustedException
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.URI
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Base64
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Plain TCP, TLS (with the user's certificate pins), SOCKS5 proxies and WebSocket. */
class SocketTransportFactory : TransportFactory {
    /**
     * Runs on the IO dispatcher because the connect, TLS handshake and HTTP upgrade all block.
     */
    override suspend fun connect(endpoint: TransportEndpoint): IrcTransport = withContext(Dispatchers.IO) {
        val ws = endpoint.wsUrl?.takeIf(String::isNotBlank)?.let(::URI)
        if (ws != null) {
            val secure = ws.scheme.equals("wss", ignoreCase = true) || ws.scheme.equals("https", ignoreCase = true)
            // URI.port is -1 when the URL names no port. In that case wss or https falls back to
            // 443 and anything else to 80.
            val port = ws.port.takeIf { it > 0 } ?: if (secure) 443 else 80
            val socket = open(endpoint, ws.host, port, secure)
            try {
                // The upgrade handshake finishes before the transport is returned. If it fails,
                // the already open socket is closed before the error is rethrown.
                WebSocketTransport(socket).also { it.handshake(ws, port) }
            } catch (e: Exception) {
                runCatching { socket.close() }
                throw e
            }
        } else {
            LineTransport(open(endpoint, endpoint.host, endpoint.port, endpoint.tls))
        }
    }

    private fun open(endpoint: TransportEndpoint, host: String, port: Int, tls: Boolean): Socket {
        val proxyHost = endpoint.proxyHost
        // With a proxy host set, the socket goes through SOCKS, with port 1080 when no proxy port
        // is given.
        val socket = if (proxyHost != null) Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress(proxyHost, endpoint.proxyPort ?: 1080))) else Socket()
        try {
            // Through a proxy, the address stays unresolved so the SOCKS proxy resolves the host
            // name. Without one, the name is resolved locally.
            val address = if (proxyHost != null) InetSocketAddress.createUnresolved(host, port) else InetSocketAddress(host, port)
            socket.connect(address, endpoint.connectTimeoutMs)
            if (!tls) return socket
            val context = SSLContext.getInstance("TLS")
            // A null clientKeys gives no key managers, so no client certificate is offered. The
            // trust decision is left wholly to `PinningTrustManager`, and the null random source
            // leaves the default in place.
            context.init(endpoint.clientKeys?.let { arrayOf(it) }, arrayOf(PinningTrustManager(host, port, endpoint.pinnedSha256)), null)
            // The final true (autoClose) makes closing the SSL socket also close the TCP socket
            // underneath it.
            val ssl = context.socketFactory.createSocket(socket, host, port, true) as SSLSocket
            // Endpoint identification makes the system check verify that the certificate names
            // this host, not only that its chain is trusted.
            ssl.sslParameters = ssl.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
            try {
                ssl.startHandshake()
            } catch (e: IOException) {
                // JSSE wraps exceptions from the trust manager. Walking the cause chain rethrows
                // the `CertUntrustedException` itself, so callers can offer to pin the
                // certificate; any other failure is rethrown unchanged.
                throw generateSequence<Throwable>(e) { it.cause }.filterIsInstance<CertUntrustedException>().firstOrNull() ?: e
            }
            return ssl
        } catch (e: Exception) {
            // Any failure after the socket exists closes it, so a failed connect or handshake
            // leaves nothing open.
            runCatching { socket.close() }
            throw e
        }
    }
}

/**
 * Lowercase hex, two digits per byte. Pins are compared ignoring case, so an uppercase pin still
 * matches.
 */
fun sha256Hex(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/** Trusts what the system trusts, or the certificate the user pinned for this host and port. */
private class PinningTrustManager(val host: String, val port: Int, val pinned: String?) : X509ExtendedTrustManager() {
    /**
     * The platform's default trust manager, built from the default key store (the null argument),
     * which `check` asks whenever the pin does not match.
     */
    private val system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509ExtendedTrustManager>().first()

    private fun check(chain: Array<X509Certificate>, verify: () -> Unit) {
        val leaf = chain.firstOrNull() ?: throw CertificateException("empty certificate chain")
        val sha256 = sha256Hex(leaf.encoded)
        // A leaf whose hash equals the pin is accepted before any system check, so a pinned
        // self-signed certificate connects.
        if (pinned != null && pinned.equals(sha256, ignoreCase = true)) return
        try {
            verify()
        } catch (e: CertificateException) {
            // Carries the leaf's hash, subject, issuer and validity for a trust prompt. `changed`
            // is true when a pin existed but the presented leaf differs from it.
            throw CertUntrustedException(
                host, port, sha256, leaf.subjectX500Principal.name, leaf.issuerX500Principal.name,
                leaf.notBefore.time, leaf.notAfter.time, changed = pinned != null,
            )
        }
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) =
        check(chain) { system.checkServerTrusted(chain, authType, socket) }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) =
        check(chain) { system.checkServerTrusted(chain, authType, engine) }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        check(chain) { system.checkServerTrusted(chain, authType) }

    /**
     * This manager only checks servers, so every client-certificate check is refused.
     */
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) = throw CertificateException()
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) = throw CertificateException()
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException()
    override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers
}

private abstract class SocketTransport(protected val socket: Socket) : IrcTransport {
    /**
     * Serialises writers so two coroutines sending at once cannot interleave their bytes on the
     * socket.
     */
    private val writeLock = Mutex()
    protected val output: OutputStream = socket.getOutputStream()

    protected abstract fun write(line: String)

    override suspend fun send(line: String) {
        writeLock.withLock { withContext(Dispatchers.IO) { write(line) } }
    }

    override suspend fun close() {
        // Close errors are swallowed, so closing an already broken socket does not throw.
        withContext(Dispatchers.IO) { runCatching { socket.close() } }
    }
}

/** CRLF-framed lines over TCP or TLS. */
private class LineTransport(socket: Socket) : SocketTransport(socket) {
    override val incoming: Flow<String> = flow {
        // Each collection wraps the same socket stream in a new reader. `readLine` accepts `\n`,
        // `\r` or `\r\n`, returns null at end of stream (which ends the flow), and lets read
        // errors propagate.
        val reader = socket.getInputStream().bufferedReader(Charsets.UTF_8)
        while (true) emit(reader.readLine() ?: break)
    }.flowOn(Dispatchers.IO)

    override fun write(line: String) {
        output.write("$line\r\n".toByteArray(Charsets.UTF_8))
        output.flush()
    }
}

/** RFC 6455 client speaking the `text.ircv3.net` subprotocol: one line per text message. */
private class WebSocketTransport(socket: Socket) : SocketTransport(socket) {
    /**
     * One buffered stream serves both the handshake and the frame reader, so any frame bytes
     * buffered while reading headers are not lost.
     */
    private val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
    private val random = SecureRandom()

    fun handshake(uri: URI, port: Int) {
        // The upgrade key is 16 random bytes in Base64. The accept check below depends on it.
        val key = Base64.getEncoder().encodeToString(ByteArray(16).also(random::nextBytes))
        // An empty path becomes "/", and any query string is kept.
        val path = (uri.rawPath?.takeIf(String::isNotEmpty) ?: "/") + (uri.rawQuery?.let { "?$it" } ?: "")
        output.write(
            ("GET $path HTTP/1.1\r\nHost: ${uri.host}:$port\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Key: $key\r\nSec-WebSocket-Version: 13\r\nSec-WebSocket-Protocol: text.ircv3.net\r\n\r\n")
                .toByteArray(Charsets.UTF_8),
        )
        output.flush()
        val status = readHeaderLine(input)
        if (!status.startsWith("HTTP/1.1 101")) throw IOException("WebSocket upgrade refused: $status")
        // Header names are lowercased for lookup, and reading stops at the blank line that ends
        // the response. A repeated header keeps its last value.
        val headers = generateSequence { readHeaderLine(input).takeIf(String::isNotEmpty) }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        // The server must answer with Base64(SHA-1(key + the fixed RFC 6455 GUID)); any other
        // value fails the connection.
        val expected = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest("${key}258EAFA5-E914-47DA-95CA-C5AB0DC85B11".toByteArray()),
        )
        if (headers["sec-websocket-accept"] != expected) throw IOException("WebSocket upgrade without a valid accept key")
    }

    override val incoming: Flow<String> = flow {
        val message = ByteArrayOutputStream()
        while (true) {
            // In the first byte, bit 0x80 is FIN and the low nibble is the opcode. A read of -1
            // here is a clean end of stream.
            val head = input.read()
            if (head < 0) break
            val second = input.readUnsignedByte()
            var length = (second and 0x7f).toLong()
            // A length field of 126 means a 16-bit length follows, and 127 means a 64-bit length
            // follows.
            if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
            val mask = if (second and 0x80 != 0) ByteArray(4).also(input::readFully) else null
            val payload = ByteArray(length.toInt()).also(input::readFully)
            mask?.let { payload.indices.forEach { i -> payload[i] = (payload[i].toInt() xor it[i % 4].toInt()).toByte() } }
            // A close frame (0x8) ends the flow, and a ping (0x9) is answered with a pong carrying
            // the same payload. Other control frames, such as a pong, are skipped.
            when (head and 0x0f) {
                0x8 -> break
                0x9 -> send(0xA, payload)
                // Continuation, text and binary payloads pile up until a frame with FIN set. The
                // whole message is then split on '\n', with '\r' and empty pieces dropped, so one
                // message may yield several lines.
                0x0, 0x1, 0x2 -> {
                    message.write(payload)
                    if (head and 0x80 != 0) {
                        message.toString(Charsets.UTF_8.name()).split('\n').map { it.trimEnd('\r') }.filter(String::isNotEmpty).forEach { emit(it) }
                        message.reset()
                    }
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun write(line: String) = send(0x1, line.toByteArray(Charsets.UTF_8))

    /**
     * Pongs are sent from the reading coroutine outside writeLock, so this monitor keeps their
     * frames from interleaving with outgoing lines.
     */
    @Synchronized
    private fun send(opcode: Int, payload: ByteArray) {
        val frame = ByteArrayOutputStream()
        // Every frame is a single final frame: the FIN bit plus the opcode.
        frame.write(0x80 or opcode)
        when {
            // Client frames always set the mask bit (0x80). A 300-byte payload, for example, takes
            // 0xfe (mask bit plus 126) and then 0x01 0x2c. From 65536 bytes up, 0xff is followed
            // by an 8-byte big-endian length.
            payload.size < 126 -> frame.write(0x80 or payload.size)
            payload.size < 65536 -> frame.write(byteArrayOf(0xfe.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()))
            else -> {
                frame.write(0xff)
                for (shift in 56 downTo 0 step 8) frame.write((payload.size.toLong() shr shift).toInt() and 0xff)
            }
        }
        // Each frame gets a fresh random 4-byte mask, XORed over the payload byte by byte.
        val mask = ByteArray(4).also(random::nextBytes)
        frame.write(mask)
        frame.write(ByteArray(payload.size) { (payload[it].toInt() xor mask[it % 4].toInt()).toByte() })
        output.write(frame.toByteArray())
        output.flush()
    }

    override suspend fun close() {
        // Tries to send a close frame first; any failure is ignored so the socket is still closed.
        runCatching { withContext(Dispatchers.IO) { send(0x8, ByteArray(0)) } }
        super.close()
    }
}

/**
 * Reads one byte at a time up to LF and strips the trailing CR. End of stream before LF throws,
 * because the handshake cannot finish.
 */
private fun readHeaderLine(input: InputStream): String {
    val bytes = ByteArrayOutputStream()
    while (true) {
        val b = input.read()
        if (b < 0) throw IOException("connection closed during the WebSocket handshake")
        if (b == '\n'.code) break
        bytes.write(b)
    }
    return bytes.toString(Charsets.UTF_8.name()).trimEnd('\r')
}
