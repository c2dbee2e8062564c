package io.github.renvimex.motd.data.repo

import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Cancels the fetch worker, if any, and disconnects the in-flight [HttpURLConnection], if any,
 * on the IO dispatcher.
 */
internal class FetchCancellation(
    private val worker: AtomicReference<Job?>,
    private val connection: AtomicReference<HttpURLConnection?>,
    private val impl: LinkPreviewRepositoryImpl,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Cancelling the worker alone does not interrupt blocking socket IO, so the open
        // connection is also disconnected.
        worker.get()?.cancel()
        // The disconnect runs in the application scope on the IO dispatcher, because this handler
        // may be called on a thread that must not block.
        connection.get()?.let { `it` ->
            impl.applicationScope.launch(impl.ioDispatcher, block = disconnectBlock(`it`))
        }
    }
}
