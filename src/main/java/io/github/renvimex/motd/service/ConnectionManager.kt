package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.StateFlow

interface ConnectionManager {
    val connectionStates: StateFlow<Map<Long, IrcClientState>>

    suspend fun connect(networkId: Long)
}
