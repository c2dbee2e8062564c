/*
 * Adds the name of each joined channel it receives to the caller's set, normalized through the
 * client's ISUPPORT data so the set holds one form per channel.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.FlowCollector

private class ReplayCaptureCollector(
    private val replayedChannels: MutableSet<String>,
    private val client: IrcClient,
) : FlowCollector<IrcEvent.Joined> {
    override suspend fun emit(value: IrcEvent.Joined) {
        replayedChannels.add(client.isupport.normalize(value.channel))
    }

}
