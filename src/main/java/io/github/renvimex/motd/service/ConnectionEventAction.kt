package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent

/** Hands a connection event to the manager. */
private class ConnectionEventAction(
    private val manager: ConnectionManagerImpl,
    private val id: Long,
    private val event: IrcEvent,
) {
    /**
     * The id and event are fixed at construction, so each instance delivers one event.
     */
    suspend operator fun invoke() = manager.handleConnectionEvent(id, event)
}
