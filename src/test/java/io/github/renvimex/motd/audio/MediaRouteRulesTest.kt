package io.github.renvimex.motd.audio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.diagnostics.FileDiagnosticLogger
import io.github.renvimex.motd.service.LocalSocksProvider
import io.github.renvimex.motd.stubserver.StandInServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which way a network's media fetch goes: the proxy its IRC connection takes, straight out, or not at all. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaRouteRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = testDb()
    /**
     * The resolver reads networks through the DAO and gets tunnel-backed proxies from
     * LocalSocksProvider.
     */
    private val resolver = MediaRouteResolver(db.networkDao(), LocalSocksProvider(context, FileDiagnosticLogger(context, Dispatchers.IO)))

    @After
    fun close() = db.close()

    /**
     * insertLast's result is used as the network id that is passed to the resolver.
     */
    private fun network(mode: ObfsMode, host: String? = null, port: Int? = null) =
        runBlocking { db.networkDao().insertLast(testNetwork().copy(obfsMode = mode, proxyHost = host, proxyPort = port, obfsLink = "vless://x@h:1")) }

    /**
     * Null when there is no route or no proxy; otherwise the proxy's address is turned into a
     * (host, port) pair.
     */
    private fun proxyOf(id: Long?) = runBlocking { resolver.route(id)?.proxy?.address() as InetSocketAddress? }?.let { it.hostString to it.port }

    @Test
    fun eachNetworksMediaTakesTheProxyOfItsConnection() {
        assertEquals(null, proxyOf(null))
        assertEquals(null, proxyOf(404))
        assertEquals(null, proxyOf(network(ObfsMode.NONE, "10.0.0.1", 1080)))
        assertEquals(null, proxyOf(network(ObfsMode.SOCKS5)))
        assertEquals("10.0.0.1" to 1080, proxyOf(network(ObfsMode.SOCKS5, "10.0.0.1")))
        assertEquals("10.0.0.1" to 1081, proxyOf(network(ObfsMode.SOCKS5, "10.0.0.1", 1081)))
        assertEquals("127.0.0.1" to 9050, proxyOf(network(ObfsMode.TOR)))
        // A tunnel that can't start refuses the fetch rather than letting it go straight out.
        val reality = network(ObfsMode.EMBEDDED_REALITY)
        assertTrue(runCatching { proxyOf(reality) }.exceptionOrNull() is IOException)
    }

    @Test
    fun mediaComesAlongTheRouteAndOnlyFromAWorkingHttpLink() = runBlocking<Unit> {
        val server = StandInServer().start()
        try {
            val body = "voice".toByteArray()
            (URL("http://127.0.0.1:${server.httpPort}/m.bin").openConnection() as HttpURLConnection).run {
                requestMethod = "PUT"; doOutput = true
                outputStream.use { it.write(body) }
                inputStream.use { it.readBytes() }
            }
            val http = NetworkMediaHttp(context, resolver)
            // This network's SOCKS5 proxy is the server's SOCKS port.
            val proxied = network(ObfsMode.SOCKS5, "127.0.0.1", server.socksPort)
            // Only the stand-in's proxy knows *.test names.
            assertArrayEquals(body, http.bytes("http://media.test:${server.httpPort}/m.bin", proxied))
            // A missing path through the proxy and a file: URL with no network must both fail with
            // IOException.
            for (url in listOf("http://127.0.0.1:${server.httpPort}/none" to proxied, "file:///etc/hosts" to null)) {
                assertTrue(url.first, runCatching { http.bytes(url.first, url.second) }.exceptionOrNull() is IOException)
            }
        } finally {
            server.stop()
        }
    }
}
