package io.github.renvimex.motd.ui.chat

/**
 * Closed set of three states, where only Unresolved carries data: a messageUnavailable flag.
 */
sealed interface EntryPositionState {
    data object Pending : EntryPositionState

    data class Unresolved(val messageUnavailable: Boolean) : EntryPositionState

    data object Settled : EntryPositionState
}
