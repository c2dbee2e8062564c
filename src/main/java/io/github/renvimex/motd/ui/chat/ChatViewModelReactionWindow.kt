package io.github.renvimex.motd.ui.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on each list from [flow], cut down to its first 500 entries.
 */
class ChatViewModelReactionWindow(private val flow: Flow<List<String>>) : Flow<List<String>> {
  /**
   * Each collection starts a fresh collection of the upstream flow; nothing is cached or shared
   * between collectors.
   */
  override suspend fun collect(collector: FlowCollector<List<String>>) =
    flow.collect(ChatViewModelReactionWindowCollector(collector))
}
