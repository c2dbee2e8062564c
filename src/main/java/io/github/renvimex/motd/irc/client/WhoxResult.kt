package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent

/**
 * The collected outcome of one WHOX query. When [completed] is false the
 * [rows] may be partial.
 */
data class WhoxResult(
    val rows: List<IrcEvent.WhoxRow>,
    val completed: Boolean,
)
