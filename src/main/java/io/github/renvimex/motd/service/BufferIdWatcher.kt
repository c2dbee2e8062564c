package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Scoped watcher for one buffer's observable ID.
 */
internal class BufferIdWatcher(
    private val id: Long,
    private val impl: NotificationSettingsImpl,
) {
    suspend fun watch() {
        // Last buffer ID this watcher still holds; starts as the watched ID.
        var filterId: Long? = id
        // distinctUntilChanged keeps a run of identical emissions, such as repeated nulls, from
        // expiring the watch more than once.
        impl
            .observeBufferId(id)
                .distinctUntilChanged()
                .collect { bufferId ->
                    if (bufferId == null && filterId == id) {
                        // The watched buffer ID has turned null, so the watch for it is expired.
                        impl.expireWatch(id)
                    }
                }
    }
}
