/*
 * Closed set of history sync results, so a `when` over them can be exhaustive; only Partial and
 * Fetched carry message and chat counts.
 */
package io.github.renvimex.motd.data.sync

sealed interface HistorySyncOutcome {
    data object Unsupported : HistorySyncOutcome

    data class Partial(
        val messages: Int,
        val chats: Int,
    ) : HistorySyncOutcome

    data class Fetched(
        val messages: Int,
        val chats: Int,
    ) : HistorySyncOutcome

    data object Cancelled : HistorySyncOutcome

    data object Failed : HistorySyncOutcome
}
