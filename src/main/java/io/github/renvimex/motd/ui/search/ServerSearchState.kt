package io.github.renvimex.motd.ui.search

/** State of the server search section. */
sealed interface ServerSearchState {
    /** No server search issued for the current query yet. */
    data object Idle : ServerSearchState

    /** A server pass is in flight. */
    data object Searching : ServerSearchState

    /** Render-ready server hits. */
    data class Results(val hits: List<ServerHitUi>, val truncated: Boolean) : ServerSearchState

    /** The pass failed with the given [error]. */
    data class Failed(val error: ServerSearchError) : ServerSearchState
}
