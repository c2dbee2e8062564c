/*
 * Trims each list from upstream to its first MAX_REACTION_WINDOW_MSGIDS entries before passing it
 * on; shorter lists go through whole.
 */
package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelReactionWindowCollector(private val collector: FlowCollector<List<String>>) :
    FlowCollector<List<String>> {
  override suspend fun emit(value: List<String>) =
    collector.emit(
      value.take(MAX_REACTION_WINDOW_MSGIDS)
    )
}
