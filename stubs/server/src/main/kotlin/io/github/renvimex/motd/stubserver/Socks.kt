// Part of the stand-in server for tests and the start command (not part of the app): a SOCKS5 proxy to loopback only.
package io.github.renvimex.motd.stubserver

import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

internal class Socks(port: Int) {
    private val ss = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    val port: Int = ss.localPort

    init {
        daemon("stand-in-socks") {
            while (!ss.isClosed) {
                val c = try { ss.accept() } catch (e: IOException) { break }
                daemon("stand-in-socks-conn") { runCatching { handle(c) }; runCatching { c.close() } }
            }
        }
    }

    fun stop() = runCatching { ss.close() }

    private fun handle(c: Socket) {
        val i = DataInputStream(c.getInputStream())
        val o = c.getOutputStream()
        fun reply(code: Int) = o.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))
        if (i.read() != 5) return
        val methods = ByteArray(i.read()).also { i.readFully(it) }
        val method = when { 2.toByte() in methods -> 2; 0.toByte() in methods -> 0; else -> 0xff }
        o.write(byteArrayOf(5, method.toByte()))
        if (method == 0xff) return
        // Username and password (RFC 1929) are skipped unread and status 0 is sent for any pair,
        // whereas a real proxy checks them.
        if (method == 2) {
            i.read()
            i.skipNBytes(i.read().toLong())
            i.skipNBytes(i.read().toLong())
            o.write(byteArrayOf(1, 0))
        }
        if (i.read() != 5) return
        val cmd = i.read()
        i.read()
        val addr: InetAddress? = when (i.read()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also { i.readFully(it) }).takeIf { it.isLoopbackAddress }
            3 -> String(ByteArray(i.read()).also { i.readFully(it) }).lowercase().let { if (it == "localhost" || it == "127.0.0.1" || it.endsWith(".test")) InetAddress.getByName("127.0.0.1") else null }
            4 -> InetAddress.getByAddress(ByteArray(16).also { i.readFully(it) }).takeIf { it.isLoopbackAddress }
            else -> return reply(8)
        }
        val port = i.readUnsignedShort()
        if (cmd != 1) return reply(7)
        if (addr == null) return reply(2)
        val t = try { Socket().apply { connect(InetSocketAddress(addr, port), 5000) } } catch (e: IOException) { return reply(5) }
        t.use {
            reply(0)
            o.flush()
            val up = daemon("stand-in-socks-up") { runCatching { i.transferTo(t.getOutputStream()) }; runCatching { t.shutdownOutput() } }
            runCatching { t.getInputStream().transferTo(o) }
            runCatching { c.shutdownOutput() }
            up.join()
        }
    }
}
