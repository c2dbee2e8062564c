/*
 * Serializable record pairing a network id and channel name with an optional prior value, null by
 * default.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
internal data class StoredChannelKeyBackup(
    val networkId: Long,
    val channel: String,
    val prior: String? = null,
)
