/*
 * Groups portal conversations under one key; every field but key and conversations may be null.
 */
package io.github.renvimex.motd.dickord

data class DickordPortalGroup(
    val key: String,
    val networkId: Long?,
    val guildId: String?,
    val displayName: String?,
    val iconUrl: String?,
    val conversations: List<DickordPortalConversation>,
)
