/*
 * Pairs unread and mention counts, each with an incomplete flag that defaults to false.
 */
package io.github.renvimex.motd.ui.chatlist

internal data class Rollup(
    val unread: Int,
    val mentions: Int,
    val unreadIncomplete: Boolean = false,
    val mentionsIncomplete: Boolean = false,
)
