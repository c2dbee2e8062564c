/*
 * Maps chat-message events to their text for NickServ reply handling.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Upstream must hold only ChatMessage events, as from nickServMessages, or the cast throws
 * ClassCastException.
 */
internal fun Flow<IrcEvent>.nickServTextMessages(): Flow<String> =
    map { event -> (event as IrcEvent.ChatMessage).text }
