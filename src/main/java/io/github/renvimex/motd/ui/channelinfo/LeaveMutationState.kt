/*
 * Leave action is idle, in flight, or failed; no state carries error details.
 */
package io.github.renvimex.motd.ui.channelinfo

sealed interface LeaveMutationState {
    data object Idle : LeaveMutationState

    data object Submitting : LeaveMutationState

    data object Failed : LeaveMutationState
}
