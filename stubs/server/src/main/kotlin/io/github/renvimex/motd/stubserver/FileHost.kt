// Part of the stand-in server for tests and the start command (not part of the app): an HTTP file host and push sink.
package io.github.renvimex.motd.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Runs an in-memory HTTP server on 127.0.0.1. It stores request bodies from POST to /upload, from
 * multipart or raw POST to other paths, and from PUT to the given path, and serves them back with
 * GET, HEAD and DELETE. Under /push/, each POST body is kept newest first, and GET returns their
 * count followed by one Base64 body per line. MAX_UPLOAD is 4 shl 20 = 4,194,304 bytes and limits
 * every POST outside /push/.
 */
internal const val MAX_UPLOAD = 4 shl 20

internal class FileHost(port: Int) {
    private class Item(val type: String, val bytes: ByteArray)
    private val files = ConcurrentHashMap<String, Item>()
    private val pushes = ConcurrentHashMap<String, CopyOnWriteArrayList<ByteArray>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16)
    val port: Int = server.address.port
    private val base = "http://127.0.0.1:${this.port}"

    init {
        server.createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { System.err.println("[stand-in] http: $e"); runCatching { respond(ex, 500, "") } } finally { ex.close() }
        }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-http").apply { isDaemon = true } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun respond(ex: HttpExchange, code: Int, text: String) {
        val b = text.toByteArray()
        ex.sendResponseHeaders(code, if (b.isEmpty()) -1 else b.size.toLong())
        if (b.isNotEmpty()) ex.responseBody.write(b)
    }

    private fun filename(cd: String?): String? {
        cd ?: return null
        Regex("filename\\*=(?:UTF-8'[^']*')?([^;]+)", RegexOption.IGNORE_CASE).find(cd)?.let { return URLDecoder.decode(it.groupValues[1].trim('"'), "UTF-8") }
        return Regex("filename=(\"([^\"]*)\"|[^;]+)", RegexOption.IGNORE_CASE).find(cd)?.let { it.groupValues[2].ifEmpty { it.groupValues[1].trim() } }
    }

    private fun store(type: String?, name: String?, data: ByteArray): String {
        val fn = name?.substringAfterLast('/')?.substringAfterLast('\\')?.ifEmpty { null } ?: "upload"
        val path = "/f/${UUID.randomUUID().toString().replace("-", "").take(12)}/" + URLEncoder.encode(fn, "UTF-8").replace("+", "%20")
        files[path] = Item(type ?: "application/octet-stream", data)
        return path
    }

    private fun multipart(body: ByteArray, boundary: String): Triple<String?, String?, ByteArray>? {
        val s = String(body, Charsets.ISO_8859_1)
        val d = "--$boundary"
        var first: Triple<String?, String?, ByteArray>? = null
        var i = s.indexOf(d)
        while (i >= 0) {
            val start = s.indexOf("\r\n", i).takeIf { it >= 0 }?.plus(2) ?: break
            val end = s.indexOf("\r\n$d", start).takeIf { it >= 0 } ?: break
            val part = s.substring(start, end)
            val he = part.indexOf("\r\n\r\n")
            if (he >= 0) {
                val h = part.substring(0, he).split("\r\n").associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
                val fn = filename(h["content-disposition"])?.let { String(it.toByteArray(Charsets.ISO_8859_1)) }
                val item = Triple(h["content-type"], fn, part.substring(he + 4).toByteArray(Charsets.ISO_8859_1))
                if (fn != null) return item
                if (first == null) first = item
            }
            i = end + 2
        }
        return first
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val m = ex.requestMethod
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type")
        val h = ex.responseHeaders
        if (m == "POST" && !path.startsWith("/push/") && body.size > MAX_UPLOAD) return respond(ex, 413, "file too large\n") // a host's size limit
        when {
            path == "/upload" && (m == "OPTIONS" || m == "HEAD") -> {
                h.add("Accept-Post", "*/*")
                h.add("Allow", "OPTIONS, HEAD, POST")
                ex.sendResponseHeaders(if (m == "HEAD") 200 else 204, -1)
            }
            path == "/upload" && m == "POST" -> {
                val loc = store(type, filename(ex.requestHeaders.getFirst("Content-Disposition")), body)
                h.add("Location", loc)
                respond(ex, 201, base + loc)
            }
            path.startsWith("/push/") && m == "POST" -> { pushes.getOrPut(path) { CopyOnWriteArrayList() }.add(0, body); respond(ex, 201, "") }
            path.startsWith("/push/") && m == "GET" -> {
                val l = pushes[path].orEmpty()
                respond(ex, 200, (listOf(l.size.toString()) + l.map { Base64.getEncoder().encodeToString(it) }).joinToString("\n", postfix = "\n"))
            }
            m == "POST" -> {
                val boundary = type?.let { Regex("boundary=(\"([^\"]+)\"|[^;]+)").find(it) }?.let { it.groupValues[2].ifEmpty { it.groupValues[1].trim() } }
                val (t, fn, data) = if (type?.startsWith("multipart/form-data") == true && boundary != null) multipart(body, boundary) ?: return respond(ex, 400, "no file part\n")
                else Triple(type, filename(ex.requestHeaders.getFirst("Content-Disposition")), body)
                respond(ex, 200, base + store(t, fn, data))
            }
            m == "PUT" -> {
                files[path] = Item(type ?: "application/octet-stream", body)
                h.add("Location", base + path)
                respond(ex, 201, base + path)
            }
            m == "GET" || m == "HEAD" -> {
                val f = files[path] ?: return respond(ex, 404, if (m == "GET") "not found\n" else "")
                h.add("Content-Type", f.type)
                if (m == "HEAD" || f.bytes.isEmpty()) { h.add("Content-Length", f.bytes.size.toString()); ex.sendResponseHeaders(200, -1) }
                else { ex.sendResponseHeaders(200, f.bytes.size.toLong()); ex.responseBody.write(f.bytes) }
            }
            m == "DELETE" -> respond(ex, if (files.remove(path) != null) 204 else 404, "")
            else -> respond(ex, 405, "")
        }
    }
}
