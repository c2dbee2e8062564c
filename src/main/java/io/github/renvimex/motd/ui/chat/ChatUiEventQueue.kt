/*
 * Holds UI events until acknowledged: enqueue tags each with an id and appends it, acknowledge
 * removes that id, and both replace the pending list under one lock.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ChatUiEventQueue {
    private var nextId = 0L
    private val lock = Any()
    private val _pending = MutableStateFlow<List<QueuedChatUiEvent>>(emptyList())
    val pending: StateFlow<List<QueuedChatUiEvent>> = _pending.asStateFlow()

    fun enqueue(value: ChatUiEvent): QueuedChatUiEvent = synchronized(lock) {
        // A fresh id per call keeps two queued copies of the same data object distinct, so
        // acknowledging one leaves the other.
        nextId += 1
        QueuedChatUiEvent(nextId, value).also { event ->
            _pending.value = _pending.value + event
        }
    }

    fun acknowledge(id: Long) {
        synchronized(lock) {
            _pending.value = _pending.value.filterNot { it.id == id }
        }
    }
}
