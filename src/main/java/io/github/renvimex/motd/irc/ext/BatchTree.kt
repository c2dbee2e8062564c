package io.github.renvimex.motd.irc.ext

import io.github.renvimex.motd.irc.proto.IrcMessage

/**
 * A BATCH-framed region of an IRCv3 stream.
 */
data class BatchTree(
    val ref: String,
    val type: String,
    val params: List<String>,
    /** The `BATCH +ref …` opening frame. */
    val opening: IrcMessage,
    val children: List<BatchChild>,
)

/** A line of a batch, or a batch nested in it. */
sealed interface BatchChild {
    data class Message(val message: IrcMessage) : BatchChild

    data class Batch(val tree: BatchTree) : BatchChild
}
