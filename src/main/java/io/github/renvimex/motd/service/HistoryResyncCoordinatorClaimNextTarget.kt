/*
 * Lets several callers share one target list. Each call atomically takes the next index and syncs
 * that single target, so no index is claimed twice.
 */
package io.github.renvimex.motd.service

import java.util.concurrent.atomic.AtomicInteger

// Claims the next unsynced target by index; returns null once every target has been taken.
internal suspend fun HistoryResyncCoordinator.claimNextTarget(
    nextIndex: AtomicInteger,
    targets: List<SyncTarget>,
    networkId: Long,
    source: HistoryResyncCoordinator.HistorySource,
    isCurrent: () -> Boolean,
    hasDiscoveryWatermark: Boolean,
    session: HistoryResyncCoordinator.SyncStatusSession,
    fanOut: AdaptiveFanOut,
): Pair<Int, HistoryResyncCoordinator.TargetOutcome>? {
    val index = nextIndex.getAndIncrement()
    // The counter keeps rising past the end; those later calls only return null.
    if (index >= targets.size) return null
    val target = targets[index]
    val outcome =
        syncOneTarget(
            networkId,
            target,
            source,
            isCurrent,
            hasDiscoveryWatermark,
            session,
            0L,
            true,
            fanOut,
        )
    // The index is returned with the outcome, so each result stays matched to its position in
    // targets.
    return index to outcome
}
