package io.github.renvimex.motd.data.db

import androidx.room.Entity

/**
 * A network-scoped choice not to auto-group nicks matching a normalized prefix.
 */
@Entity(
    tableName = "ignored_auto_group_patterns",
    primaryKeys = ["networkId", "normalizedPrefix"],
)
/**
 * The primary key is the pair of networkId and normalizedPrefix. The same prefix may therefore
 * appear once per network, never twice within one network.
 */
data class IgnoredAutoGroupPatternEntity(
    val networkId: Long,
    val normalizedPrefix: String,
)
