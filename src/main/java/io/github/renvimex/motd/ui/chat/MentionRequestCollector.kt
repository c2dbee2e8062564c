/*
 * Stores each emitted mention string in state with a System.nanoTime() stamp, so a repeated string
 * still gives a new, unequal value.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class MentionRequestCollector(
    private val mentionRequest: MutableState<Pair<Long, String>?>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        mentionRequest.value = System.nanoTime() to value
    }
}
