/*
 * Immutable snapshot of forwarding one timeline event, meant to be replaced through copy as the
 * forward progresses.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.service.SendAcceptance

/**
 * A null destination means none is chosen yet, and error and acceptance stay null until set.
 */
data class MessageForwardState(
    val source: TimelineEventEntity,
    val destination: ChatListRow? = null,
    val includeSender: Boolean = true,
    val sending: Boolean = false,
    val error: MessageForwardError? = null,
    val acceptance: SendAcceptance.Accepted? = null,
)
