/*
 * Suspends until connection activity first reports entry history ready for the entry room's
 * network, then returns that snapshot.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.RoomEntity
import kotlinx.coroutines.flow.first

private suspend fun ChatViewModel.awaitEntryRoomHistory(entryRoom: RoomEntity) =
    connectionManager.connectionActivity.first { activities ->
        entryHistoryReady(activities, networkId = entryRoom.networkId)
    }
