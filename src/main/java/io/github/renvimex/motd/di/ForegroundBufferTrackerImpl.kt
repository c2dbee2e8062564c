/*
 * Holds the id of the buffer currently in the foreground as one shared StateFlow that set replaces
 * and observers collect.
 */
package io.github.renvimex.motd.di

import io.github.renvimex.motd.service.ForegroundBufferTracker
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ForegroundBufferTrackerImpl @Inject constructor() : ForegroundBufferTracker {
    /**
     * Null means no buffer is in the foreground. Setting the same id again emits nothing, since
     * StateFlow skips equal values.
     */
    private val current = MutableStateFlow<Long?>(null)
    override val foregroundBufferId: StateFlow<Long?> = current.asStateFlow()

    override fun set(value: Long?) {
        current.value = value
    }
}
