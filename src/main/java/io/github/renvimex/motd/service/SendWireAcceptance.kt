/*
 * Builds the ImmediateWireAcceptance for a new send by handing writeDurablePlan the client, Ready
 * state, event ids and reply msgid that the caller has already resolved.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManagerImpl.PlannedOutgoingChunk

internal suspend fun ConnectionManagerImpl.sendWireAcceptance(
        bufferId: Long,
        buffer: RoomEntity,
        client: IrcClient,
        ready: IrcClientState.Ready,
        planned: List<PlannedOutgoingChunk>,
        eventIds: List<Long>,
        delivery: ReplyDelivery,
        channelContext: String?,
    ): ImmediateWireAcceptance {
        // Prefers the freshly loaded buffer row, but falls back to the passed-in buffer when the
        // lookup returns null.
        val currentBuffer = bufferDao.observeById(bufferId) ?: buffer
        return writeDurablePlan(
            currentBuffer,
            client,
            ready,
            planned,
            eventIds,
            delivery.wireReplyToMsgid,
            channelContext = channelContext,
        )
    }
