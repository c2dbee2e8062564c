/*
 * Serializable record pairing a network id and channel with its key.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

@Serializable
data class StoredChannelKey(
    val networkId: Long,
    val channel: String,
    val key: String,
)
