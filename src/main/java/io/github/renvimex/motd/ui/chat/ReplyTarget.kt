/*
 * Names a reply target by msgid and eventId, both optional and null by default.
 */
package io.github.renvimex.motd.ui.chat

data class ReplyTarget(
    val msgid: String? = null,
    val eventId: Long? = null,
)
