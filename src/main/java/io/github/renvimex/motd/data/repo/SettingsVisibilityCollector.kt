/*
 * Converts each Settings value to a MessageVisibilitySpec and forwards it to the wrapped
 * collector, suspending until that collector accepts it.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import kotlinx.coroutines.flow.FlowCollector

internal class SettingsVisibilityCollector(
  private val collector: FlowCollector<MessageVisibilitySpec>,
) : FlowCollector<Settings> {
  override suspend fun emit(value: Settings) {
    collector.emit(MessageVisibilitySpec.from(value))
  }
}
