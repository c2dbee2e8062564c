package io.github.renvimex.motd.ui.chat

// True when the current buffer's network is among the given network ids.
private fun ChatState.isBufferInSet(
    networkIds: Set<Long>,
): Boolean =
    buffer?.networkId in networkIds
