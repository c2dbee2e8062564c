/*
 * Maps each state from the wrapped flow to its room id, emitting once per state, repeats and nulls
 * included.
 */
package io.github.renvimex.motd.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadAloudRoomIdFlow(
    private val flow: Flow<ReadAloudState>,
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect { state ->
            collector.emit(state.roomId)
        }
    }
}
