package io.github.renvimex.motd.ui.channellist

/** Optional IRC LIST parameters. */
data class ListArgs(
    val mask: String?,
    val minUsers: Int?,
)
