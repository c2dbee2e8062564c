/*
 * Maps settings to visibility specs and drops consecutive equal specs, then evicts detached cache
 * pages on the first spec and on each later change.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.prefs.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ChatPageCacheVisibilityWatch(
  private val settings: Flow<Settings>,
  private val cache: ChatPageCache,
) {
  suspend fun watch() {
    SettingsVisibilityFlow(settings)
      .distinctUntilChanged()
      .collect(ChatPageCacheVisibilityCollector(cache))
  }
}
