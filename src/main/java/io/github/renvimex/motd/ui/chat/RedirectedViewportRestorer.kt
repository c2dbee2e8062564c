package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.FlowCollector

// Re-applies the current filter spec to the redirected viewport on each signal.
private class RedirectedViewportRestorer(
    private val viewModel: ChatViewModel,
) : FlowCollector<Unit> {
    /**
     * Reads filterSpec at each signal, so a restore always uses the spec current then, not one
     * captured earlier.
     */
    override suspend fun emit(value: Unit) {
        viewModel.restoreRedirectedViewport(spec = viewModel.filterSpec.value)
    }
}
