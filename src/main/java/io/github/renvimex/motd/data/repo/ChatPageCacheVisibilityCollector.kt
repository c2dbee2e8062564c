/*
 * Evicts detached cache pages on every emitted visibility spec and ignores the spec's value, so
 * upstream deduplication decides how often eviction runs.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

internal class ChatPageCacheVisibilityCollector(
  private val cache: ChatPageCache,
) : kotlinx.coroutines.flow.FlowCollector<MessageVisibilitySpec> {
  override suspend fun emit(value: MessageVisibilitySpec) {
    cache.evictDetached("visibility_changed")
  }
}
