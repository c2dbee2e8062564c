/*
 * Caches per-transfer state flows by Long id, capped at 128 entries.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.DccTransferEntity
import kotlinx.coroutines.flow.StateFlow

internal class DccTransferCache : LinkedHashMap<Long, StateFlow<DccTransferEntity?>>() {
    /**
     * The default constructor keeps insertion order, so eviction ignores recent reads.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, StateFlow<DccTransferEntity?>>): Boolean =
        size > 128 // evicts the oldest entry once past 128 transfers
}
