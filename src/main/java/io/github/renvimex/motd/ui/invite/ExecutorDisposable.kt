/*
 * Effect cleanup that calls shutdownNow on the given executor, so queued tasks are dropped.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

internal class ExecutorDisposable(private val executor: ExecutorService) : DisposableEffectResult {
    override fun dispose() {
        executor.shutdownNow()
    }
}
