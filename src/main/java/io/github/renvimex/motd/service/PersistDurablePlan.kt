/*
 * Turns planned outgoing chunks into OutgoingEventPlan records and hands them to eventProcessor
 * together with the buffer id, a sender nick and the reply target. What comes back is the list of
 * DurableOutgoingEvent values that eventProcessor produces.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.sync.DurableOutgoingEvent
import io.github.renvimex.motd.data.sync.OutgoingEventPlan
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManagerImpl.PlannedOutgoingChunk

/**
 * The sender nick is taken from the Ready state's nick, then the client config nick, then the
 * stored network's nick, and finally an empty string. This lets a plan be persisted even when both
 * ready and client are null.
 */
internal suspend fun ConnectionManagerImpl.persistDurablePlan(
        buffer: RoomEntity,
        ready: IrcClientState.Ready?,
        client: IrcClient?,
        planned: List<PlannedOutgoingChunk>,
        parent: TimelineEventEntity?,
        channelContext: String?,
    ): List<DurableOutgoingEvent> =
        eventProcessor.persistOutgoingPlan(
            bufferId = buffer.id,
            senderNick =
                ready?.nick ?: client?.config?.nick ?: networkDao.byId(buffer.networkId)?.nick ?: "",
            chunks =
                planned.map {
                    // Each chunk keeps its label, display text, kind and IRC-formatted text, and
                    // map keeps the order of planned.
                    OutgoingEventPlan(
                        label = it.label,
                        displayText = it.chunk.displayText,
                        kind = it.chunk.kind,
                        ircFormattedText = it.chunk.ircFormattedText,
                    )
                },
            replyToEventId = parent?.id,
            replyToMsgId = parent?.msgid,
            channelContext = channelContext,
        )
