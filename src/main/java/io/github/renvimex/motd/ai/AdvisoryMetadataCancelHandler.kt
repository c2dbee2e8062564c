/*
 * Wraps a CancellationSignal as a callback that cancels it on every invocation, ignoring the
 * cause.
 */
package io.github.renvimex.motd.ai

import android.os.CancellationSignal

private class AdvisoryMetadataCancelHandler(private val cancellationSignal: CancellationSignal) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = cancellationSignal.cancelQuietly()
}
