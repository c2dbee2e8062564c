package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType

/** What a reply puts on the wire: its text, and the msgid its `+draft/reply` tag names (null when tags are off). */
data class ReplyDelivery(val text: String, val wireReplyToMsgid: String?)

/**
 * A reply in a channel may start with the replied-to sender's nick (`Alex: …`), so that clients
 * without reply tags still see whom it answers; where tags are used, the msgid travels in the tag.
 */
fun prepareReplyDelivery(
    draft: String,
    replyToMsgId: String?,
    replySender: String?,
    bufferType: BufferType,
    includeReplyPrefix: Boolean,
    useReplyTags: Boolean,
): ReplyDelivery {
    val prefix = replySender?.takeIf { includeReplyPrefix && bufferType == BufferType.CHANNEL && replyToMsgId != null }?.let { "$it: " }
    val text = if (prefix == null || draft.startsWith(prefix)) draft else prefix + draft
    return ReplyDelivery(text, replyToMsgId?.takeIf { useReplyTags })
}
