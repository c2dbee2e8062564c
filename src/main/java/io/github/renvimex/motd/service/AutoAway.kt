/*
 * Pure set helpers that decide which networks to mark away or bring back, plus normalization of
 * the auto-away delay and message.
 */
package io.github.renvimex.motd.service

/**
 * Ready networks not already away, so a network is never sent AWAY twice.
 */
internal fun autoAwayTargets(
    readyNetworkIds: Set<Long>,
    awayNetworkIds: Set<Long>,
): Set<Long> = readyNetworkIds - awayNetworkIds

internal fun retainedMarkers(
    markedNetworkIds: Set<Long>,
    awayNetworkIds: Set<Long>,
): Set<Long> = markedNetworkIds intersect awayNetworkIds

internal fun autoBackTargets(
    markedNetworkIds: Set<Long>,
    awayNetworkIds: Set<Long>,
): Set<Long> = retainedMarkers(markedNetworkIds, awayNetworkIds)

internal fun retainedAwayRequests(
    requestedNetworkIds: Set<Long>,
    readyNetworkIds: Set<Long>,
): Set<Long> = requestedNetworkIds intersect readyNetworkIds

/**
 * Values below 1 become 1; for example, 0 gives 60000 ms and 5 gives 300000 ms.
 */
internal fun autoAwayDelayMillis(minutes: Int): Long =
    minutes.coerceAtLeast(1) * 60_000L

/**
 * Blank or whitespace-only text falls back to the default.
 */
internal fun autoAwayText(configured: String, default: String): String =
    configured.trim().ifEmpty { default }
