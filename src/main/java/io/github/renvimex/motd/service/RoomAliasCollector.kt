/*
 * Reacts to a room's changing alias id by updating the alias table, and reconciles when the room
 * is configured.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class RoomAliasCollector(
    private var observedId: Long?,
    private val impl: NotificationSettingsImpl,
    private val id: Long,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // Repeated values are ignored.
        if (value == observedId) return

        observedId = value
        impl.lock.withLock {
            // An id that maps to itself counts as no alias.
            if (value != null && value != id) {
                impl.recordRoomAliasLocked(id, value)
            } else {
                impl.roomAliases.remove(id)
                impl.refreshResolvedConfigLocked()
            }
            val config =
                impl.readyConfig() ?: return@withLock
            // Only rooms listed as channels or watches need reconciling.
            if (id in config.channels || id in config.watches) {
                impl.reconcileLocked()
            }
        }
    }
}
