package io.github.renvimex.motd.ui.chat

/**
 * Pairs a gap id with a token, and equality compares both fields.
 */
data class GapTapRequest(
    val gapId: Long,
    val token: Long,
)
