package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.FlowCollector

// Turns every incoming number into a plain Unit signal.
class ChatViewModelTickCollector(private val collector: FlowCollector<Unit>) :
    FlowCollector<Number> {
  /**
   * Every value emits exactly one Unit, including zero and repeated numbers.
   */
  override suspend fun emit(value: Number) = collector.emit(value.toLong().let { })
}
