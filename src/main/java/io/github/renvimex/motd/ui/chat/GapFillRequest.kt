package io.github.renvimex.motd.ui.chat

/**
 * Carries a room id and a gap id plus a fromTap flag as one value.
 */
data class GapFillRequest(
    val roomId: Long,
    val gapId: Long,
    val fromTap: Boolean,
)
