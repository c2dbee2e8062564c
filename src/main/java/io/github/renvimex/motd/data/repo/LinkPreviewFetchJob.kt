/*
 * Fetches one URL's preview for a waiting continuation: a Wikipedia summary first when the URL
 * maps to one, otherwise or on failure the generic page preview, both sharing the connection
 * reference.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.audio.NetworkMediaRoute

import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * The per-URL fetch: a Wikipedia summary when the URL has one, falling back to the generic page
 * preview; the result or failure resumes [continuation] while it is still active.
 */
internal suspend fun CoroutineScope.runFetchJob(
    url: String,
    impl: LinkPreviewRepositoryImpl,
    route: NetworkMediaRoute?,
    connection: AtomicReference<HttpURLConnection?>,
    continuation: CancellableContinuation<LinkPreview?>,
) {
    try {
        val wiki = LinkPreviewRepositoryImpl.wikipediaSummaryUrl(url)
        val wikiPreview = wiki?.let { summary ->
            try {
                impl.fetchWikipediaSummary(url, summary, route, connection)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A failed wiki fetch after cancellation ends the job silently instead of falling
                // back.
                if (!isActive) return
                null
            }
        }
        if (!isActive) return
        // A null wiki result, from no summary URL or a failed fetch, triggers the generic fetch.
        val result = wikiPreview ?: impl.fetchGenericPreview(url, route, connection)
        if (continuation.isActive) {
            continuation.resume(result)
        }
    } catch (e: Exception) {
        // Failures, including a rethrown cancellation, reach the waiter only if it is still
        // waiting.
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }
}
