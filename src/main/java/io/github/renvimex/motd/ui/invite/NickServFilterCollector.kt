package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// Keeps only chat messages sent by NickServ.
internal fun Flow<IrcEvent>.nickServMessages(): Flow<IrcEvent> =
    filter { event ->
        event is IrcEvent.ChatMessage && event.source.nick.equals("NickServ", ignoreCase = true)
    }
