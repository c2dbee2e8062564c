/*
 * Decodes the account drafts entry of each Preferences snapshot into a map and emits it
 * downstream, one map per snapshot, in upstream order, with repeats not skipped.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreAccountDraftsMapCollector(
    private val collector: FlowCollector<Map<Long, AccountEnrollmentDraft>>,
    private val store: InviteEnrollmentStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Indexing Preferences yields null when the key is absent, and that null goes to the
        // decoder unchanged.
        val map = store.decodeDrafts(value[ACCOUNT_DRAFTS])
        collector.emit(
            map,
        )
    }
}
