package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.repo.BufferRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** Coalesces recovery work for multiple conversations and publishes which buffers are active. */
internal class ChatListActivityRecovery(
    private val buffers: BufferRepository,
) {
    /**
     * Union of every batch's live buffer IDs; recomputed by publish() after each batch change.
     */
    private val _activeIds = MutableStateFlow<Set<Long>>(emptySet())
    val activeIds: StateFlow<Set<Long>> = _activeIds.asStateFlow()
    /**
     * Keyed by the originally requested set so dedup and removal stay stable while values shrink
     * to the rows still present.
     */
    private val batches = linkedMapOf<Set<Long>, Set<Long>>()

    /**
     * Starts recovery in [scope] for requested buffers that are not already active or batched.
     * Returns null when nothing new was requested; batch cleanup runs in finally.
     */
    fun launch(
        scope: CoroutineScope,
        bufferIds: Collection<Long>,
        work: suspend (Set<Long>) -> Unit,
    ): Job? {
        // Skips IDs already active or held by any running batch; [1,2] while batch {2} runs
        // requests only {1}.
        val requested = bufferIds
            .filterTo(LinkedHashSet()) { it !in _activeIds.value && batches.keys.none { batch -> it in batch } }
        if (requested.isEmpty()) return null
        batches[requested] = requested
        publish()
        // UNDISPATCHED runs up to the first suspension in the caller, so the new batch is already
        // published before launch returns.
        return scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                coroutineScope {
                    val activityObserver = launch {
                        // Drop buffers whose rows disappear while the batch runs.
                        combine(
                            requested.map { bufferId ->
                                buffers.observeBuffer(bufferId)
                            },
                        ) { buffers ->
                            buffers.mapNotNull { it?.id }.toSet()
                        }.collect { existingIds ->
                            batches[requested] = existingIds
                            publish()
                        }
                    }
                    try {
                        work(requested)
                    } finally {
                        // Stops observing once work ends so coroutineScope can complete instead of
                        // waiting on an endless collect.
                        activityObserver.cancel()
                    }
                }
            } finally {
                // Clear this batch however the work ends.
                batches.remove(requested)
                publish()
            }
        }
    }

    private fun publish() {
        _activeIds.value = buildSet {
            batches.values.forEach(::addAll)
        }
    }
}
