/*
 * Bundles a token, an event stream, a send function and a validity check for one session.
 */
package io.github.renvimex.motd.bouncer

import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.service.SendAcceptance
import kotlinx.coroutines.flow.Flow

data class BouncerServSession(
    val token: Any,
    val events: Flow<IrcEvent>,
    val send: suspend (String) -> SendAcceptance,
    val isCurrent: () -> Boolean,
)
