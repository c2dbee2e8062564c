/*
 * Turns a flow of stored preferences into a flow of Settings by mapping every snapshot through
 * PrefsToSettingsCollector.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMapFlow(
    private val source: Flow<Preferences>,
    private val repository: DataStoreSettingsRepository,
) : Flow<Settings> {
    override suspend fun collect(collector: FlowCollector<Settings>) {
        // Each collect starts a fresh collection of source.
        source.collect(PrefsToSettingsCollector(collector, repository))
    }
}
