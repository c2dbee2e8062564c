// Part of the stand-in server for tests and the start command (not part of the app): a smoke test over real sockets.
package io.github.renvimex.motd.stubserver

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StandInServerTest {
    private val server = StandInServer(pingAfterMillis = 300, dropAfterMillis = 900).start()

    @After fun stop() = server.stop()

    private class Client(val sock: Socket) {
        val r = BufferedReader(InputStreamReader(sock.getInputStream(), Charsets.UTF_8))
        fun send(vararg lines: String) = lines.forEach { sock.getOutputStream().write("$it\r\n".toByteArray()) }
        fun until(pred: (String) -> Boolean): List<String> {
            val got = ArrayList<String>()
            while (true) { val l = r.readLine() ?: error("closed after $got"); got += l; if (pred(l)) return got }
        }
    }

    private fun plain() = Client(Socket("127.0.0.1", server.ircPort).apply { soTimeout = 5000 })

    private fun sasl(c: Client, nick: String, user: String, pw: String) {
        c.send("CAP LS 302", "NICK $nick", "USER $nick 0 * :$nick", "CAP REQ :sasl message-tags server-time batch echo-message labeled-response draft/chathistory",
            "AUTHENTICATE PLAIN", "AUTHENTICATE " + Base64.getEncoder().encodeToString("\u0000$user\u0000$pw".toByteArray()), "CAP END")
        c.until { " 903 " in it }
        c.until { " 376 " in it }
    }

    @Test fun relaysKeepsHistoryAndLabels() {
        server.addAccount("alice", "pw")
        val a = plain().also { sasl(it, "alice", "alice", "pw") }
        val b = plain().apply { send("NICK bob", "USER bob 0 * :Bob"); until { " 376 " in it } }
        a.send("JOIN #t")
        a.until { " 366 " in it }
        b.send("JOIN #t", "PRIVMSG #t :hello there")
        assertTrue(a.until { "PRIVMSG #t" in it }.last().contains(":bob!bob@127.0.0.1 PRIVMSG #t :hello there"))
        a.send("@label=q1 CHATHISTORY LATEST #t * 10")
        val h = a.until { it.startsWith(":stand-in.local BATCH -") }
        assertTrue(h.first().startsWith("@label=q1 ") && h.any { "msgid=" in it && "PRIVMSG #t :hello there" in it })
        a.send("@label=q2 PONG x")
        assertEquals("@label=q2 :stand-in.local ACK", a.until { "ACK" in it }.last())
        b.send("NICK bob2")
        a.until { "NICK" in it && "bob2" in it }
    }

    @Test fun tlsFingerprintWebSocketAndPingTimeout() {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(c: Array<out X509Certificate>?, a: String?) {}
            override fun checkServerTrusted(c: Array<out X509Certificate>?, a: String?) {}
            override fun getAcceptedIssuers() = emptyArray<X509Certificate>()
        }
        val ctx = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
        val s = ctx.socketFactory.createSocket("127.0.0.1", server.tlsPort) as SSLSocket
        s.soTimeout = 5000
        s.startHandshake()
        val fp = MessageDigest.getInstance("SHA-256").digest(s.session.peerCertificates[0].encoded).joinToString("") { "%02x".format(it) }
        assertEquals(server.certificateSha256, fp)
        val t = Client(s)
        t.send("CAP LS 302")
        t.until { it.contains(" LS :") }
        server.advertiseSts = true
        assertTrue(t.until { "CAP" in it && "NEW" in it }.last().endsWith("sts=duration=86400"))
        t.send("CAP END", "NICK tls", "USER t 0 * :T")
        t.until { " 001 " in it }
        assertTrue(t.until { it.startsWith("PING") || it.contains(" PING ") }.isNotEmpty())
        assertTrue(t.until { it.startsWith("ERROR") }.last().contains("Ping timeout"))

        val w = Socket("127.0.0.1", server.wsPort).apply { soTimeout = 5000 }
        w.getOutputStream().write("GET / HTTP/1.1\r\nHost: x\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Protocol: text.ircv3.net\r\nSec-WebSocket-Version: 13\r\n\r\n".toByteArray())
        val wr = Client(w)
        val head = wr.until { it.isEmpty() }
        assertTrue(head.contains("Sec-WebSocket-Accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=") && head.contains("Sec-WebSocket-Protocol: text.ircv3.net"))
        val line = "PING :ws".toByteArray()
        val mask = byteArrayOf(1, 2, 3, 4)
        w.getOutputStream().write(byteArrayOf(0x81.toByte(), (0x80 or line.size).toByte()) + mask + ByteArray(line.size) { (line[it].toInt() xor mask[it % 4].toInt()).toByte() })
        val inp = w.getInputStream()
        val hdr = ByteArray(2).also { inp.read(it) }
        val text = String(ByteArray(hdr[1].toInt()).also { var n = 0; while (n < it.size) n += inp.read(it, n, it.size - n) })
        assertEquals(":stand-in.local PONG stand-in.local :ws", text)
    }

    @Test fun fileHost() {
        fun call(method: String, url: String, body: ByteArray? = null, type: String? = null) = (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = method
            type?.let { setRequestProperty("Content-Type", it) }
            if (body != null) { doOutput = true; outputStream.use { it.write(body) } }
            responseCode to (if (responseCode < 300) inputStream.readBytes().decodeToString() else "")
        }
        val base = "http://127.0.0.1:${server.httpPort}"
        val (code, url) = call("POST", "$base/upload", "hi".toByteArray(), "text/plain")
        assertEquals(201, code)
        assertEquals(200 to "hi", call("GET", url))
        assertEquals(204, call("DELETE", url).first)
        assertEquals(404, call("GET", url).first)
    }
}
