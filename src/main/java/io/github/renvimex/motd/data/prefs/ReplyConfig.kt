/*
 * Reply settings, kept as one JSON text by ReplyPrefs.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
data class ReplyConfig(
    val includeReplyPrefix: Boolean = true,
)
