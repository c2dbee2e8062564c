/*
 * Turns a stream of Preferences snapshots into a stream of Long sets read from the imported cert
 * pins entry, decoded through the shared store.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreHasImportedCertPinMap(
    private val flow: Flow<Preferences>,
    private val store: InviteEnrollmentStore,
) : Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        // Each collection runs its own upstream collection with a fresh collector.
        flow.collect(
            InviteEnrollmentStoreHasImportedCertPinMapCollector(collector, store),
        )
    }
}
