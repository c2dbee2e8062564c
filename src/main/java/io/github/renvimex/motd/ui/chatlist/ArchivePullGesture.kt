/*
 * Handles one archive pull touch from first down to final lift. It stops any running settle,
 * reports a start event, and waits until every pointer is up. It then reports a release or a
 * cancel and animates the exposure toward the target that the dispatcher's returned state implies.
 */
package io.github.renvimex.motd.ui.chatlist

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun AwaitPointerEventScope.archivePullGesture(
    archiveFolderGeometry: ArchiveFolderPullGeometry,
    archiveSettleJobState: MutableState<Job?>,
    archiveSettlingState: MutableState<Boolean>,
    currentDispatchArchiveEventState: State<KFunction1<ArchiveFolderPullEvent, ArchiveFolderPullResult>>,
    scope: CoroutineScope,
    archiveDisplayExposurePxState: MutableFloatState,
) {
    // The Initial pass and requireUnconsumed false pick up the down even when a child consumes it.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // A new touch interrupts a running settle animation, and the job slot and flag are reset
    // before the start event.
    archiveSettleJobState.value?.cancel()
    archiveSettleJobState.value = null
    archiveSettlingState.value = false
    currentDispatchArchiveEventState.value(ArchiveFolderPullEvent.StartGesture(SystemClock.uptimeMillis()))
    // The Final pass reads each event after the children have handled it, and this loop consumes
    // nothing.
    var event = awaitPointerEvent(pass = PointerEventPass.Final)
    // Wait until every pointer has been lifted.
    while (event.changes.any { it.pressed }) {
        event = awaitPointerEvent(pass = PointerEventPass.Final)
    }
    // Only a last event of type Release counts as a release; any other type is sent as Cancel.
    val terminalEvent = if (event.type == PointerEventType.Release) {
        ArchiveFolderPullEvent.Release(SystemClock.uptimeMillis())
    } else {
        ArchiveFolderPullEvent.Cancel
    }
    val result = currentDispatchArchiveEventState.value(terminalEvent)
    settleArchivePull(
        geometry = archiveFolderGeometry,
        scope = scope,
        archiveSettleJobState = archiveSettleJobState,
        archiveDisplayExposurePxState = archiveDisplayExposurePxState,
        archiveSettlingState = archiveSettlingState,
        targetExposurePx = archiveFolderPullSettleTarget(result.state, archiveFolderGeometry),
    )
}
