/*
 * Serializable enum naming the three states a backed-up avatar setting can take.
 */
package io.github.renvimex.motd.data.backup

import kotlinx.serialization.Serializable

@Serializable
enum class PortableSelfAvatarMode {
    UNMANAGED,
    CLEARED,
    SET,
}
