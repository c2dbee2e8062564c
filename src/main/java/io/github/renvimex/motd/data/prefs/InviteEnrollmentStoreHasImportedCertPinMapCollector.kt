/*
 * Reads the imported cert pins entry from each Preferences snapshot, decodes it through the store
 * into a Long set, and emits it downstream in order.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreHasImportedCertPinMapCollector(
    private val collector: FlowCollector<Set<Long>>,
    private val store: InviteEnrollmentStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key gives null here, which reaches the decoder unchanged.
        val set = store.decodeReminderIds(value[IMPORTED_CERT_PINS])
        collector.emit(
            set,
        )
    }
}
