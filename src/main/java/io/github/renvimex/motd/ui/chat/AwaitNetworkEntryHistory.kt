/*
 * Suspends until a connection activity snapshot passes entryHistoryReady for the given network id.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.first

internal suspend fun ChatViewModel.awaitNetworkEntryHistory(networkId: Long) =
    connectionManager.connectionActivity.first { activities ->
        entryHistoryReady(activities, networkId = networkId)
    }
