/*
 * Calls onBack for each LeaveAccepted event and ignores every other channel operation event.
 */
package io.github.renvimex.motd.ui.channelinfo

import kotlinx.coroutines.flow.FlowCollector

internal class LeaveCollector(
    private val onBack: () -> Unit,
) : FlowCollector<ChannelInfoOperationEvent> {
    override suspend fun emit(value: ChannelInfoOperationEvent) {
        if (value is ChannelInfoOperationEvent.LeaveAccepted) onBack()
    }
}
