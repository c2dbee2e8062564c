package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred

/**
 * Releases the entry gate once marker settlement is done: waits for
 * [markerSettlement], then reports the history catch-up as finished to the
 * registry. [releasedEntryGate] records whether the gate was already released.
 */
internal suspend fun releaseEntryGate(
    releasedEntryGate: AtomicBoolean,
    markerSettlement: Deferred<Unit?>,
    impl: ConnectionManagerImpl,
    row: NetworkEntity,
    generation: Long,
) {
    // Catch-up is reported finished only after marker settlement, tagged with this generation so a
    // newer connection's state is not closed by an older one.
    releaseEntryGateAfterMarkers(
        { markerSettlement.join() },
        releasedEntryGate,
        { impl.registry.historyCatchUpFinished(row.id, generation) }
    )
}
