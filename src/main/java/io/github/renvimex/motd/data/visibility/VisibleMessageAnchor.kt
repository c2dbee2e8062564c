package io.github.renvimex.motd.data.visibility

/** The timeline-order coordinates needed to anchor and resolve a row. */
data class VisibleMessageAnchor(
    val id: Long,
    val msgid: String?,
    val serverTime: Long,
    val timelineOrder: Long = id,
)
