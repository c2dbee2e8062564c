/*
 * Cancellation callback for a copy operation that cancels the signal and then closes the stored
 * input stream, if there is one.
 */
package io.github.renvimex.motd.ai

import android.os.CancellationSignal
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference

internal class CopySourceCancelHandler(
    private val cancellationSignal: CancellationSignal,
    private val activeInput: AtomicReference<InputStream?>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cancellationSignal.cancelQuietly()
        // Reads the reference when the callback runs, so it closes whichever stream is stored at
        // that moment.
        activeInput.get()?.closeQuietly()
    }
}
