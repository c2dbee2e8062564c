/*
 * Maps a settings flow to visibility specs lazily: each collect call collects the source through a
 * converting collector, so every Settings emission yields exactly one spec.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsVisibilityFlow(
  private val source: Flow<Settings>,
) : Flow<MessageVisibilitySpec> {
  override suspend fun collect(collector: FlowCollector<MessageVisibilitySpec>) {
    source.collect(SettingsVisibilityCollector(collector))
  }
}
