/*
 * Pairs an IrcEvent with a Long sequence number.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent

data class SequencedIrcEvent(
    val sequence: Long,
    val event: IrcEvent,
)
