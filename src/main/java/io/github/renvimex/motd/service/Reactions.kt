package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.proto.IrcMessage

/** Whether a reaction is added to a message or taken back. */
enum class ReactionMutationKind { ADD, REMOVE }

/** The TAGMSG that adds (`+draft/react`) or takes back (`+draft/unreact`) [emoji] on the message [msgid]. */
fun reactionTagMessage(target: String, msgid: String, emoji: String, kind: ReactionMutationKind): IrcMessage = IrcMessage(
    command = "TAGMSG",
    params = listOf(target),
    tags = mapOf((if (kind == ReactionMutationKind.REMOVE) "+draft/unreact" else "+draft/react") to emoji, "+draft/reply" to msgid),
)
