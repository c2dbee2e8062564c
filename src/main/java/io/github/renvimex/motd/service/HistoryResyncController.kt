package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.sync.HistorySyncOutcome
import io.github.renvimex.motd.irc.client.IrcClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The history resync that network settings starts: which networks run one, and how each ended. */
interface HistoryResyncController {
    val running: StateFlow<Set<Long>>
    val outcomes: Flow<Pair<Long, HistorySyncOutcome>>

    /** Fetches the network's chats again over [depth]; a network already resyncing is left alone. */
    fun resync(networkId: Long, client: IrcClient, depth: HistorySyncDepth)

    fun cancel(networkId: Long)

    /** Fetches [room]'s latest page, which confirms its rows still pending (a sent message without its msgid yet). */
    suspend fun reconcilePendingMessage(room: io.github.renvimex.motd.data.db.RoomEntity, client: IrcClient, stillValid: () -> Boolean)
}
