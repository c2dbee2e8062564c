package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.StateFlow

interface ForegroundBufferTracker {
    val foregroundBufferId: StateFlow<Long?>

    fun set(value: Long?)
}
