/*
 * Serves link previews, each cached per URL and network, with one shared fetch per key for
 * concurrent callers. Fetches run under a semaphore and a deadline, along the network's media
 * route. Redirects are followed by hand so that every hop's destination is checked, and no body is
 * read past MAX_PAGE_BYTES. Wikipedia article URLs map to a REST summary address that
 * fetchWikipediaSummary reads as JSON. Other pages become previews through fetchGenericPreview:
 * HTML through LinkPreviewHtmlScanner, plain text by its first line, and anything else as a file.
 * The open connection sits in an AtomicReference so that FetchCancellation and the fetch code
 * share it.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.audio.MediaRouteResolver
import io.github.renvimex.motd.audio.NetworkMediaRoute
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.data.fonts.copyToLimited
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 512 KiB, or 524,288 bytes; anything past it, meta tags included, is never read.
 */
private const val MAX_PAGE_BYTES = 512 * 1024

@Singleton
class LinkPreviewRepositoryImpl @Inject constructor(
    private val contentPreviewPrefs: ContentPreviewPrefs,
    private val routeResolver: MediaRouteResolver,
    private val fetchPolicy: LinkPreviewFetchPolicy,
    internal val applicationScope: CoroutineScope,
    internal val ioDispatcher: CoroutineDispatcher,
    private val diagnostics: DiagnosticLogger,
) : LinkPreviewRepository {
    /**
     * The same URL is cached separately per network, since the route can differ. A failed or empty
     * fetch is cached too, so later calls return the empty preview without fetching again.
     */
    private val cache = ConcurrentHashMap<Pair<String, Long?>, CachedLinkPreview>()
    private val inFlight = ConcurrentHashMap<Pair<String, Long?>, Deferred<LinkPreview?>>()
    /**
     * The permit count is read from the policy once, when this singleton is built.
     */
    private val permits = Semaphore(fetchPolicy.maxConcurrentFetches)

    /** The preview of [url] as seen on [networkId]; one without title, text or image when there is none. */
    override suspend fun preview(url: String, networkId: Long?): LinkPreview {
        val empty = LinkPreview(url, null, null, null, null)
        // With previews turned off, nothing is fetched and nothing is cached.
        if (!contentPreviewPrefs.config.first().enableLinkPreviews) return empty
        val key = url to networkId
        cache[key]?.let { return it.preview ?: empty }
        // Callers asking for one URL at once share one fetch.
        val shared = inFlight.computeIfAbsent(key) {
            // The job lives in applicationScope, so one caller's cancellation does not cancel the
            // fetch the others await. LAZY means it starts at the first await, after
            // computeIfAbsent has returned.
            applicationScope.async(ioDispatcher, CoroutineStart.LAZY, sharedFetchHolder(this, url, networkId))
        }
        val result = try {
            shared.await()
        } finally {
            // Removes the entry only if it is still this Deferred, and runs even when await
            // throws. In that case the exception propagates and nothing is cached.
            inFlight.remove(key, shared)
        }
        cache[key] = CachedLinkPreview(result)
        return result ?: empty
    }

    override fun cachedPreview(url: String, networkId: Long?): CachedLinkPreview? = cache[url to networkId]

    /** Fetches along the network's media route, within the policy's deadline and parallel limit. */
    internal suspend fun fetchRouted(url: String, networkId: Long?): LinkPreview? = permits.withPermit {
        val route = routeResolver.route(networkId)
        withTimeoutOrNull(fetchPolicy.fetchDeadlineMs) {
            suspendCancellableCoroutine { continuation ->
                val connection = AtomicReference<HttpURLConnection?>()
                val worker = AtomicReference<Job?>()
                // The blocking HttpURLConnection work runs in its own job on ioDispatcher, because
                // coroutine cancellation cannot interrupt blocking I/O. Cancelling the wait
                // instead goes through FetchCancellation with the worker and the live connection.
                worker.set(applicationScope.launch(ioDispatcher) { runFetchJob(url, this@LinkPreviewRepositoryImpl, route, connection, continuation) })
                continuation.invokeOnCancellation(FetchCancellation(worker, connection, this@LinkPreviewRepositoryImpl))
            }
        }
    }.also { if (it == null) diagnostics.record("link_preview", "no_preview") { mapOf("routed" to (networkId != null)) } }

    /**
     * Needs a non-blank "title"; "extract" becomes the description and thumbnail.source the image.
     * A field that is not a primitive counts as missing. A body that is not a JSON object throws
     * here.
     */
    internal fun fetchWikipediaSummary(url: String, summaryUrl: String, route: NetworkMediaRoute?, connection: AtomicReference<HttpURLConnection?>): LinkPreview? {
        val (_, body) = fetch(summaryUrl, route, connection, "application/json") ?: return null
        val json = Json.parseToJsonElement(body).jsonObject
        fun JsonObject.text(name: String) = get(name)?.let { runCatching { it.jsonPrimitive.contentOrNull }.getOrNull() }?.takeIf { it.isNotBlank() }
        val title = json.text("title") ?: return null
        val image = (json["thumbnail"] as? JsonObject)?.text("source")
        return LinkPreview(url, title, json.text("extract"), image, "Wikipedia", LinkPreviewKind.WIKIPEDIA)
    }

    internal fun fetchGenericPreview(url: String, route: NetworkMediaRoute?, connection: AtomicReference<HttpURLConnection?>): LinkPreview? {
        val (finalUrl, contentType, body) = fetchTyped(url, route, connection, "text/html, text/plain;q=0.8, */*;q=0.5") ?: return null
        return when {
            // Matches any type containing "html", text/html and application/xhtml+xml alike.
            contentType.contains("html") -> {
                val meta = LinkPreviewHtmlScanner.scan(body)
                val title = meta[LinkPreviewHtmlScanner.Metadata.TITLE]
                val description = meta[LinkPreviewHtmlScanner.Metadata.DESCRIPTION]
                val image = meta[LinkPreviewHtmlScanner.Metadata.IMAGE]?.let { runCatching { URL(URL(finalUrl), it).toString() }.getOrNull() }
                // An HTML page with no title, description or image gives no preview.
                if (title == null && description == null && image == null) return null
                val video = meta[LinkPreviewHtmlScanner.Metadata.TYPE]?.startsWith("video") == true
                LinkPreview(url, title, description, image, meta[LinkPreviewHtmlScanner.Metadata.SITE_NAME], if (video) LinkPreviewKind.VIDEO else LinkPreviewKind.WEB)
            }
            // A plain-text preview takes its title from the last path segment, as "readme.txt",
            // and its description from the first non-blank line, cut to 280 chars. Any other type
            // is shown as a file, with the content type as its description.
            contentType.startsWith("text/plain") ->
                LinkPreview(url, URL(finalUrl).path.substringAfterLast('/').ifEmpty { null }, body.lineSequence().firstOrNull { it.isNotBlank() }?.take(280), null, null, LinkPreviewKind.TEXT)
            else -> LinkPreview(url, URL(finalUrl).path.substringAfterLast('/').ifEmpty { null }, contentType.ifEmpty { null }, null, null, LinkPreviewKind.FILE)
        }
    }

    private fun fetch(url: String, route: NetworkMediaRoute?, connection: AtomicReference<HttpURLConnection?>, accept: String) =
        fetchTyped(url, route, connection, accept)?.let { (_, type, body) -> type to body }

    /** GETs [url], following at most maxRedirects redirects; gives the final URL, its content type and up to MAX_PAGE_BYTES of text. */
    private fun fetchTyped(url: String, route: NetworkMediaRoute?, connection: AtomicReference<HttpURLConnection?>, accept: String): Triple<String, String, String>? {
        var current = URL(url)
        // maxRedirects plus one requests in all. With maxRedirects of 3, a fourth redirect ends
        // the loop and the call returns null.
        repeat(fetchPolicy.maxRedirects + 1) {
            // Checked before every hop, so a redirect that leads to a refused address throws
            // instead of connecting.
            checkDestination(current, route)
            val conn = route?.open(current) ?: (current.openConnection() as HttpURLConnection)
            // Published so the cancellation path can reach the live connection; cleared again in
            // finally after each hop.
            connection.set(conn)
            try {
                // Redirects come back to this loop, so each Location passes checkDestination.
                conn.instanceFollowRedirects = false
                conn.connectTimeout = fetchPolicy.fetchDeadlineMs.toInt()
                conn.readTimeout = fetchPolicy.fetchDeadlineMs.toInt()
                conn.setRequestProperty("Accept", accept)
                val code = conn.responseCode
                if (code in 300..399) {
                    // A relative Location resolves against the current URL; a redirect without
                    // Location gives null.
                    current = URL(current, conn.getHeaderField("Location") ?: return null)
                    return@repeat
                }
                if (code !in 200..299) return null
                val type = conn.contentType.orEmpty().lowercase()
                val bytes = ByteArrayOutputStream().also { out -> conn.inputStream.use { it.copyToLimited(out, MAX_PAGE_BYTES.toLong()) } }.toByteArray()
                // For "text/html; charset=iso-8859-1" this yields iso-8859-1. A missing or unknown
                // charset falls back to UTF-8.
                val charset = Regex("charset=([\\w-]+)").find(type)?.groupValues?.get(1)
                return Triple(current.toString(), type, String(bytes, runCatching { charset(charset ?: "UTF-8") }.getOrDefault(Charsets.UTF_8)))
            } finally {
                conn.disconnect()
                connection.set(null)
            }
        }
        return null
    }

    /**
     * Only http(s), and, under the destination policy, no address of this device or its local
     * network. A proxy route resolves names itself, so there only literal addresses are checked.
     */
    private fun checkDestination(url: URL, route: NetworkMediaRoute?) {
        if (url.protocol != "http" && url.protocol != "https") throw IOException("scheme not allowed")
        if (!fetchPolicy.enforceDestinationPolicy) return
        val host = url.host.removeSurrounding("[", "]")
        // A host is literal when it is all digits and dots (IPv4) or contains a colon (IPv6).
        val literal = host.all { it.isDigit() || it == '.' } || ':' in host
        // Through a route, host names are skipped because the proxy resolves them. Literal
        // addresses and "localhost" are still checked.
        if (route != null && !literal && host != "localhost") return
        // "localhost" maps to the loopback address without a lookup; any other host is resolved,
        // and a failed lookup throws UnknownHostException.
        val addresses = if (host == "localhost") listOf(InetAddress.getLoopbackAddress()) else InetAddress.getAllByName(host).toList()
        // One bad address among all those resolved refuses the host. The last test, the first byte
        // masked with 0xFE equal to 0xFC, covers the fc00::/7 unique-local IPv6 range.
        if (addresses.any { it.isLoopbackAddress || it.isSiteLocalAddress || it.isLinkLocalAddress || it.isAnyLocalAddress || it.isMulticastAddress || (it is Inet6Address && (it.address[0].toInt() and 0xFE) == 0xFC) }) {
            throw IOException("destination not allowed")
        }
    }

    companion object {
        /**
         * Allows an optional language label and an optional "m." before wikipedia.org, so
         * "de.m.wikipedia.org" yields "de"; a missing label or "www" becomes "en".
         */
        private val WIKI = Regex("^(?:([a-z-]+)\\.)?(?:m\\.)?wikipedia\\.org$")

        /** The REST summary address of a Wikipedia article URL; null for any other URL. */
        fun wikipediaSummaryUrl(url: String): String? {
            val parsed = runCatching { URL(url) }.getOrNull() ?: return null
            val language = WIKI.find(parsed.host.lowercase())?.groupValues?.get(1)?.takeIf { it.isNotEmpty() && it != "www" } ?: "en"
            if (WIKI.find(parsed.host.lowercase()) == null || !parsed.path.startsWith("/wiki/")) return null
            // Only /wiki/ paths with a non-empty title and no ':' qualify, so namespaced pages
            // such as talk or special pages give null.
            val title = parsed.path.removePrefix("/wiki/").takeIf { it.isNotEmpty() && ':' !in it } ?: return null
            // Decoding and then encoding again turns "Caf%C3%A9_au_lait" and "Café_au_lait" into
            // the same "Caf%C3%A9_au_lait". Spaces, which URLEncoder writes as "+", become %20 for
            // use in a path.
            val encoded = URLEncoder.encode(java.net.URLDecoder.decode(title, "UTF-8"), "UTF-8").replace("+", "%20")
            return "${parsed.protocol}://$language.wikipedia.org/api/rest_v1/page/summary/$encoded"
        }
    }
}
