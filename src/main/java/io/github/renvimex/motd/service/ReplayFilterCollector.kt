/*
 * Forwards a join event to the wrapped collector only when it is the client's own join; all others
 * are dropped.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.FlowCollector

private class ReplayFilterCollector(
    private val collector: FlowCollector<IrcEvent.Joined>,
) : FlowCollector<IrcEvent.Joined> {
    override suspend fun emit(value: IrcEvent.Joined) {
        if (value.isSelf) collector.emit(value)
    }

}
