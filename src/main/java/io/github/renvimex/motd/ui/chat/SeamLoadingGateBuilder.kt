/*
 * Condenses timeline conditions into a SeamLoadingGate: whether a bottom anchor exists, whether
 * history availability is Ready, whether entry position has left Pending, and whether history is
 * unreachable given the connection state.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.event.IrcClientState

internal fun seamLoadingGate(
    bottomAnchor: Long?,
    historyAvailability: HistoryAvailability,
    connectionState: IrcClientState,
    entryPosition: EntryPositionState,
) = SeamLoadingGate(
    bottomAnchor != null,
    historyAvailability is HistoryAvailability.Ready,
    entryPosition !is EntryPositionState.Pending,
    historyUnreachable(historyAvailability, connectionState),
)
