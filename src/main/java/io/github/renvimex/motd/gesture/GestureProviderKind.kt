/*
 * Provider kinds are encoded through a custom serializer, which also receives UNKNOWN as a
 * separate value.
 */
package io.github.renvimex.motd.gesture

import kotlinx.serialization.Serializable

@Serializable(with = GestureProviderKindSerializer::class)
enum class GestureProviderKind {
    PINNED_CHATS,
    UNREAD_CHATS,
    RECENT_DMS,
    FRIENDS,
    NETWORKS,
    UNKNOWN,
}
