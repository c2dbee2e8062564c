/*
 * Decodes the channel keys entry of each Preferences snapshot into a map and emits it downstream,
 * once per snapshot, even when the map is unchanged.
 */
package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class InviteEnrollmentStoreChannelKeysMapCollector(
    private val collector: FlowCollector<Map<String, StoredChannelKey>>,
    private val store: InviteEnrollmentStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as null and is passed to the decoder as is.
        val map = store.decodeChannelKeys(value[CHANNEL_KEYS])
        collector.emit(
            map,
        )
    }
}
