package io.github.renvimex.motd.ui.settings

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class NetworkRunningWatcher(
    private val viewModel: NetworkSettingsViewModel,
    private val running: StateFlow<Set<Long>>,
    private val networkId: Long,
) {
    // Never returns: a StateFlow collection only ends by cancellation.
    suspend fun watch() {
        // Only historySyncRunning is rewritten; update retries on contention, so concurrent writers to
        // other fields are kept.
        running.collect { set ->
            viewModel._state.update { it.copy(historySyncRunning = networkId in set) }
        }
    }
}
