/*
 * Serializable route to one chat buffer by id, with optional message, time or event jump targets.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChatRoute(
    val bufferId: Long,
    val jumpToMsgid: String? = null,
    val jumpToTime: Long = 0,
    val jumpToEventId: Long? = null,
)
