/*
 * Turns a stream of Preferences snapshots into a stream of decoded channel key maps keyed by
 * String, decoding each snapshot through the shared store.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreChannelKeysMap(
    private val flow: Flow<Preferences>,
    private val store: InviteEnrollmentStore,
) : Flow<Map<String, StoredChannelKey>> {
    override suspend fun collect(
        collector: FlowCollector<Map<String, StoredChannelKey>>,
    ) {
        // A new collector is built per collection; it holds only the downstream collector and
        // store, so separate collections share no state.
        flow.collect(
            InviteEnrollmentStoreChannelKeysMapCollector(collector, store),
        )
    }
}
