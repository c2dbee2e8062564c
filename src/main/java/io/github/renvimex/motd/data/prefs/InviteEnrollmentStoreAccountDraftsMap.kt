/*
 * Turns a stream of Preferences snapshots into a stream of decoded account draft maps keyed by
 * Long, handing each snapshot to a collector that decodes it through the shared store.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreAccountDraftsMap(
    private val flow: Flow<Preferences>,
    private val store: InviteEnrollmentStore,
) : Flow<Map<Long, AccountEnrollmentDraft>> {
    override suspend fun collect(
        collector: FlowCollector<Map<Long, AccountEnrollmentDraft>>,
    ) {
        // Each collection of this flow starts its own upstream collection with a fresh collector
        // and suspends until that upstream ends.
        flow.collect(
            InviteEnrollmentStoreAccountDraftsMapCollector(collector, store),
        )
    }
}
