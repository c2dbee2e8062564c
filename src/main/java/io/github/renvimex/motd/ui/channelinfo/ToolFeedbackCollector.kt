/*
 * Stores each tool event in Compose state, paired with the next value of a shared counter.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class ToolFeedbackCollector(
    private val seq: Ref.LongRef,
    private val toolFeedback: MutableState<Pair<Long, ChannelToolEvent>?>,
) : FlowCollector<ChannelToolEvent> {
    override suspend fun emit(value: ChannelToolEvent) {
        // The pre-increment gives repeated equal events different pairs, so the state still
        // changes.
        toolFeedback.value = ++seq.element to value
    }
}
