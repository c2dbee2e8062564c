package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.irc.client.ChatHistoryReference

/** The outcome of evaluating a history window for paging. */
sealed interface Pageability {
    /**
     * Carries the reference to page from; focusedGapId is null when no gap is being filled.
     */
    data class Page(val boundary: ChatHistoryReference, val focusedGapId: Long?) : Pageability
    data class End(val reason: String) : Pageability
    /**
     * Paging should start from the most recent history.
     */
    data object SeedLatest : Pageability
}
