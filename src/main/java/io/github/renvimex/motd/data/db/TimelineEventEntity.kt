/*
 * Holds one timeline event of a buffer: its text and sender, reply links, ordering, time source
 * and notification flags, with some defaults derived from earlier fields.
 */
package io.github.renvimex.motd.data.db

/**
 * Defaults read earlier parameters, so order matters: normalizedActor copies sender, and
 * timelineOrder copies id, which is 0 unless given.
 */
data class TimelineEventEntity(
    val id: Long = 0,
    val bufferId: Long,
    val msgid: String? = null,
    val serverTime: Long,
    val sender: String,
    val normalizedActor: String = sender,
    val senderAccount: String? = null,
    val kind: MessageKind,
    val text: String,
    val ircFormattedText: String? = null,
    val isSelf: Boolean = false,
    val isBot: Boolean = false,
    val hasMention: Boolean = false,
    val replyToMsgid: String? = null,
    val replyToEventId: Long? = null,
    val channelContext: String? = null,
    val pendingLabel: String? = null,
    val failed: Boolean = false,
    val dedupKey: String,
    val eventKey: String? = null,
    val eventPayload: String? = null,
    val inviteState: InviteState? = null,
    val serverTimeAuthoritative: Boolean = true,
    val timelineOrder: Long = id,
    val timelineOrderConfirmed: Boolean = false,
    val timeProvenance: TimeProvenance = if (serverTimeAuthoritative) {
        /**
         * Used only when timeProvenance isn't passed; serverTimeAuthoritative defaults to true,
         * giving SERVER_TAG.
         */
        TimeProvenance.SERVER_TAG
    } else {
        // For example, serverTimeAuthoritative = false with no provenance gives LOCAL_CLOCK.
        TimeProvenance.LOCAL_CLOCK
    },
    val notificationWatched: Boolean = false,
    val notificationHandled: Boolean = false,
    val notificationClaimed: Boolean = false,
    val notificationClaimOwner: String? = null,
    val soundHandled: Boolean = false,
)
