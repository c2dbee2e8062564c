package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only buffer ids equal to the current operational buffer. */
private class OperationalBufferFilter(
    private val delegate: FlowCollector<Long>,
    private val viewModel: ChatViewModel,
) : FlowCollector<Long> {
    /**
     * Ids for buffers other than the current one are dropped, so a stale emission cannot reach the
     * delegate after a switch.
     */
    override suspend fun emit(value: Long) {
        val currentBuffer = viewModel.operationalBufferId.value
        if (value != currentBuffer) return
        delegate.emit(value)
    }
}
