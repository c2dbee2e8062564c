package io.github.renvimex.motd.dickord

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The server's channel object that a Dickord channel buffer mirrors (RoomEntity.dickordChannelJson). */
@Serializable
data class DickordChannelDescriptor(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val position: Int = 0,
    @SerialName("parent_id") val parentId: String? = null,
    @SerialName("guild_id") val guildId: String? = null,
    @SerialName("guild_name") val guildName: String? = null,
    @SerialName("guild_icon") val guildIcon: String? = null,
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true; isLenient = true }

        /** Null for a missing or unreadable object. */
        fun parse(raw: String?): DickordChannelDescriptor? = raw?.let { runCatching { json.decodeFromString(serializer(), it) }.getOrNull() }
    }
}
