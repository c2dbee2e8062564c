package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.HistoryAvailability

/** The decision is settled unless availability is still `NegotiatingOrOffline` while [set]
 * already holds a chat-history capability. */
internal suspend fun awaitHistoryCapDecision(
    availability: () -> HistoryAvailability,
    set: Set<String>,
): Boolean {
    val settled =
        when (availability()) {
            is HistoryAvailability.NegotiatingOrOffline -> set.none { isChatHistoryCap(it) }
            else -> true
        }
    return settled
}
