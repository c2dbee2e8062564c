/*
 * On each emission, clears the pending shared file, turns off direct upload of the current draft
 * and opens the attachment sheet.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState
import io.github.renvimex.motd.ui.share.PendingShare
import kotlinx.coroutines.flow.FlowCollector

private class SharedFileResetCollector(
    private val sharedFileState: MutableState<PendingShare.File?>,
    private val uploadCurrentDraftDirectlyState: MutableState<Boolean>,
    private val attachmentSheetOpenState: MutableState<Boolean>,
) : FlowCollector<Unit> {
    /**
     * The emitted Unit carries no data; only the arrival of an event matters.
     */
    override suspend fun emit(value: Unit) {
        sharedFileState.value = null
        uploadCurrentDraftDirectlyState.value = false
        attachmentSheetOpenState.value = true
    }
}
