package io.github.renvimex.motd.data.db

/**
 * Read marker for one buffer; timestamp is null when no marker is set.
 */
data class BufferReadMarkerRow(
    val bufferId: Long,
    val target: String,
    val timestamp: Long?,
    /**
     * Local event id of the read-marker message, when known.
     */
    val eventId: Long? = null,
)
