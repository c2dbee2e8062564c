package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent

/** Where the events of a network go to be stored and shown, whether they came over its socket or by push. */
interface IrcEventSink {
    suspend fun handleConnectionEvent(id: Long, event: IrcEvent)
}
