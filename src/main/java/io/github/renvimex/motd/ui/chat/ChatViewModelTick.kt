/*
 * Turns each number from the source flow into one Unit emission through
 * ChatViewModelTickCollector, dropping the value itself.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelTick(private val flow: Flow<Number>) :
    Flow<Unit> {
  override suspend
  fun collect(collector: FlowCollector<Unit>) = flow.collect(ChatViewModelTickCollector(collector))
}
