package io.github.renvimex.motd.data.db

/** (msgid, serverTime) for one message. Either side may be null. */
data class MessageBoundaryRow(
    val msgid: String?,
    val serverTime: Long?,
)
