package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.irc.client.ChatHistoryReference

/** Summary of one completed page: the reference it started from and how many rows it inserted. */
internal data class PageProgress(val previous: ChatHistoryReference?, val insertedCount: Int)
