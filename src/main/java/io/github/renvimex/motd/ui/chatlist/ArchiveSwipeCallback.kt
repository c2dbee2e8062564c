/*
 * Builds a callback shaped like onSetArchived that passes room ids and the archive flag to
 * setArchivedFromSwipe, along with the captured snackbar host, scope, state holders and message
 * strings.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal fun archiveSwipeCallback(
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    onSetArchived: (Collection<Long>, Boolean) -> Unit,
    archiveMode: MutableState<Boolean>,
    archiveRevealSignal: MutableState<Int>,
    archiveSwipeUndoJob: MutableState<Job?>,
    archivedSnackbarMessage: String,
    unarchivedSnackbarMessage: String,
    undoLabel: String,
): (Collection<Long>, Boolean) -> Unit {
    // The MutableState holders are passed as objects, not as their values, so each swipe sees the
    // current archive mode, reveal signal and pending undo job.
    return { roomIds, archive ->
        setArchivedFromSwipe(
            snackbarHostState,
            scope,
            onSetArchived,
            archiveMode,
            archiveRevealSignal,
            archiveSwipeUndoJob,
            archivedSnackbarMessage,
            unarchivedSnackbarMessage,
            undoLabel,
            roomIds,
            archive,
        )
    }
}
