// Part of the stand-in server for tests and the start command (not part of the app): plain, TLS and WebSocket transports.
package io.github.renvimex.motd.stubserver

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.net.Socket
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

internal abstract class Conn(val sock: Socket) {
    private val queue = LinkedBlockingQueue<ByteArray>()
    @Volatile protected var ended = false
    var certFp: String? = null
    val tls get() = sock is SSLSocket
    protected val inp by lazy { BufferedInputStream(sock.getInputStream()) }
    protected val out by lazy { BufferedOutputStream(sock.getOutputStream()) }

    /** The next line (or WebSocket message), or null at the end. */
    abstract fun read(): String?
    protected abstract fun frame(line: String): ByteArray
    fun send(line: String) { if (!ended) queue.put(frame(line)) }
    protected fun raw(b: ByteArray) = queue.put(b)
    fun close() = queue.put(END)

    protected fun startWriter() = daemon("stand-in-writer") {
        try {
            while (true) {
                val b = queue.take()
                if (b === END) break
                out.write(b)
                if (queue.isEmpty()) out.flush()
            }
            out.flush()
        } catch (_: Exception) {
        }
        runCatching { sock.close() }
    }

    private companion object { val END = ByteArray(0) }
}

internal class LineConn(sock: Socket) : Conn(sock) {
    init {
        if (sock is SSLSocket) {
            sock.soTimeout = 15_000
            sock.startHandshake()
            sock.soTimeout = 0
            certFp = runCatching { hex(sha256(sock.session.peerCertificates[0].encoded)) }.getOrNull()
        }
        startWriter()
    }

    override fun frame(line: String) = (line + "\r\n").toByteArray()

    override fun read(): String? {
        val b = ByteArrayOutputStream()
        while (true) {
            val c = inp.read()
            if (c < 0) return if (b.size() > 0) b.toString(Charsets.UTF_8) else null
            if (c == '\n'.code) return b.toString(Charsets.UTF_8)
            if (b.size() < 16384) b.write(c)
        }
    }
}

internal class WsConn(sock: Socket) : Conn(sock) {
    init {
        sock.soTimeout = 15_000
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val c = inp.read()
            if (c < 0 || head.length > 16384) throw IOException("bad handshake")
            head.append(c.toChar())
        }
        sock.soTimeout = 0
        val hdr = head.lines().drop(1).filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val key = hdr["sec-websocket-key"]
        // Neither the request method nor Sec-WebSocket-Version is checked, whereas an RFC 6455
        // server requires version 13.
        if (key == null || hdr["upgrade"]?.lowercase() != "websocket") {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray()); out.flush()
            throw IOException("not a WebSocket request")
        }
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        // Only text.ircv3.net can be chosen, although the IRCv3 WebSocket spec also defines
        // binary.ircv3.net.
        val proto = hdr["sec-websocket-protocol"]?.split(',')?.map { it.trim() }?.firstOrNull { it == "text.ircv3.net" }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n" +
            (proto?.let { "Sec-WebSocket-Protocol: $it\r\n" } ?: "") + "\r\n").toByteArray())
        out.flush()
        startWriter()
    }

    override fun frame(line: String) = wsFrame(1, line.toByteArray())

    private fun wsFrame(op: Int, p: ByteArray): ByteArray {
        val h = ByteArrayOutputStream()
        h.write(0x80 or op)
        when {
            p.size < 126 -> h.write(p.size)
            p.size < 65536 -> { h.write(126); h.write(p.size shr 8); h.write(p.size and 0xff) }
            else -> { h.write(127); for (i in 7 downTo 0) h.write(((p.size.toLong() shr (8 * i)) and 0xff).toInt()) }
        }
        h.write(p)
        return h.toByteArray()
    }

    private fun readN(n: Int) = ByteArray(n).also { DataInputStream(inp).readFully(it) }

    override fun read(): String? {
        val msg = ByteArrayOutputStream()
        while (true) {
            val b0 = inp.read()
            val b1 = inp.read()
            if (b0 < 0 || b1 < 0) return null
            var len = (b1 and 0x7f).toLong()
            if (len == 126L) len = readN(2).fold(0L) { a, b -> (a shl 8) or (b.toLong() and 0xff) }
            else if (len == 127L) len = readN(8).fold(0L) { a, b -> (a shl 8) or (b.toLong() and 0xff) }
            if (len > 1 shl 20) throw IOException("frame too large")
            // Unmasked client frames are accepted here, whereas RFC 6455 has a server close the
            // connection when it gets one.
            val mask = if (b1 and 0x80 != 0) readN(4) else null
            val p = readN(len.toInt())
            if (mask != null) for (i in p.indices) p[i] = (p[i].toInt() xor mask[i and 3].toInt()).toByte()
            when (b0 and 0x0f) {
                8 -> { raw(wsFrame(8, p.copyOf(minOf(2, p.size)))); ended = true; return null }
                9 -> raw(wsFrame(10, p))
                10 -> {}
                else -> { msg.write(p); if (b0 and 0x80 != 0) return msg.toString(Charsets.UTF_8) }
            }
        }
    }
}

/** A self-signed certificate for localhost/127.0.0.1 made once per process with the JDK's keytool. */
internal object Tls {
    val ctx: SSLContext
    val sha256: String

    init {
        val dir = Files.createTempDirectory("stand-in-tls").toFile()
        val ks = File(dir, "server.p12")
        val pw = "stand-in"
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val proc = ProcessBuilder(keytool, "-genkeypair", "-alias", "irc", "-keyalg", "EC", "-groupname", "secp256r1",
            "-sigalg", "SHA256withECDSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
            "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.path, "-storepass", pw, "-keypass", pw)
            .redirectErrorStream(true).start()
        val output = proc.inputStream.readBytes().decodeToString()
        check(proc.waitFor() == 0) { "keytool failed: $output" }
        val store = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, pw.toCharArray()) } }
        dir.deleteRecursively()
        sha256 = hex(sha256(store.getCertificate("irc").encoded))
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, pw.toCharArray()) }
        // Any client chain passes with no checks, unlike the JDK's default trust manager, so a
        // client's identity rests only on the fingerprint that LineConn records.
        val anyClient = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        ctx = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, arrayOf(anyClient), null) }
    }
}
