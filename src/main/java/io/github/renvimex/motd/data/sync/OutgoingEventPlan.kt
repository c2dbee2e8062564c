package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.MessageKind

/** One chunk of an outgoing message, planned before it is sent under [label]. */
data class OutgoingEventPlan(
    val label: String,
    val displayText: String,
    val kind: MessageKind,
    val ircFormattedText: String?,
)
