/*
 * Contract for watching a buffer: start with an optional duration, stop, ask whether a buffer is
 * watched, and observe at most one current state.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface ChannelWatch {
    val state: StateFlow<ChannelWatchState?>
    suspend fun start(bufferId: Long, durationMs: Long?)
    suspend fun stop()
    suspend fun isActive(bufferId: Long): Boolean

    /**
     * Does nothing: state stays null, start and stop return at once, and isActive is always false.
     */
    object Noop : ChannelWatch {
        override val state: StateFlow<ChannelWatchState?> = MutableStateFlow<ChannelWatchState?>(null)
        override suspend fun start(bufferId: Long, durationMs: Long?) = Unit
        override suspend fun stop() = Unit
        override suspend fun isActive(bufferId: Long): Boolean = false
    }
}
