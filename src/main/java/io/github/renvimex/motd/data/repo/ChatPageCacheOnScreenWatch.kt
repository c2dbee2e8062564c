/*
 * Collects the on-screen flow, suspending until it ends or is cancelled, and evicts detached
 * cached pages whenever it emits false.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.service.AppVisibility

internal class ChatPageCacheOnScreenWatch(
  private val visibility: AppVisibility,
  private val cache: ChatPageCache,
) {
  suspend fun watch() {
    visibility.onScreen.collect(ChatPageCacheBackgroundCollector(cache))
  }
}
