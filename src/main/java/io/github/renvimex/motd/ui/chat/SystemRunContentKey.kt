package io.github.renvimex.motd.ui.chat

/** Identity of a run of rows: its newest and oldest ids and its size. */
data class SystemRunContentKey(
    val newestId: Long,
    val oldestId: Long,
    val count: Int,
)
