/*
 * Re-sends an existing timeline event. It reloads the event's buffer, finds the network's client
 * and its Ready state, and resolves the original reply target. It then passes all of this to
 * writeDurablePlan with the retry's single event id.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.irc.client.canSendClientTag
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManagerImpl.PlannedOutgoingChunk

internal suspend fun ConnectionManagerImpl.retryWireAcceptance(
        retry: TimelineEventEntity,
        planned: List<PlannedOutgoingChunk>,
    ): ImmediateWireAcceptance {
        // If the buffer row is gone, the retry stops early and returns DISCONNECTED.
        val currentBuffer =
            bufferDao.observeById(retry.bufferId) ?: return ImmediateWireAcceptance.DISCONNECTED
        val client = clientFor(currentBuffer.networkId)
        val ready = client?.state?.value as? IrcClientState.Ready
        // The reply target is looked up by its stored canonical id. A null id or a missing row
        // simply leaves the reply msgid off the wire.
        val replyTo = retry.replyToEventId?.let { messageDao.byCanonicalId(it) }
        // Only tag the reply on the wire when the server accepts the +reply client tag.
        val wireReplyToMsgid =
            replyTo
                ?.takeIf { ready != null && canSendClientTag(ready.caps, ready.isupport, "+reply") }
                ?.msgid
        return writeDurablePlan(
            currentBuffer,
            client,
            ready,
            planned,
            listOf(retry.id),
            wireReplyToMsgid,
            channelContext = retry.channelContext,
        )
    }
