/*
 * Effect cleanup that cancels the pending archive settle job when the effect is disposed; a null
 * job is skipped.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal class ArchiveSettleJobDisposable(
    private val archiveSettleJobState: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        archiveSettleJobState.value?.cancel()
    }
}
