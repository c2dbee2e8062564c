package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton

/** A chat's read marker for the server: MARKREAD sets [timestamp], or asks for the server's when it is null. */
data class ReadMarkerSyncRequest(val bufferId: Long, val target: String, val timestamp: Long?)

/** Marks [ids] read, and sends MARKREAD for each through its network's session when that has draft/read-marker. */
suspend fun markChatsRead(ids: List<Long>, readMarkers: ReadMarkerSnapshotter, connections: ConnectionManager) {
    if (ids.isEmpty()) return
    for ((networkId, requests) in readMarkers.markRead(ids)) {
        val client = connections.clientFor(networkId)?.takeIf { it.hasReadMarkerCap() } ?: continue
        for (request in requests) request.timestamp?.let { runCatching { client.markRead(request.target, it) } }
    }
}

@Singleton
class ReadMarkerRepository @Inject constructor(
    private val db: MotdDatabase,
) : ReadMarkerSnapshotter {
    override suspend fun markRead(bufferIds: List<Long>): Map<Long, List<ReadMarkerSyncRequest>> {
        val requests = mutableMapOf<Long, MutableList<ReadMarkerSyncRequest>>()
        for (row in db.messageDao().latestIncomingMarkers(bufferIds)) {
            val buffer = db.bufferDao().rawById(row.bufferId) ?: continue
            val timestamp = row.timestamp ?: continue
            row.eventId?.let { db.bufferDao().advanceLocalReadAnchor(row.bufferId, timestamp, it) }
            requests.getOrPut(buffer.networkId) { mutableListOf() } += ReadMarkerSyncRequest(row.bufferId, row.target, timestamp)
        }
        return requests
    }

    /** On connect: each chat's stored marker for the server (a null timestamp asks for the server's). */
    suspend fun syncRequests(networkId: Long): List<ReadMarkerSyncRequest> =
        db.bufferDao().storedReadMarkers(networkId).map { ReadMarkerSyncRequest(it.bufferId, it.target, it.timestamp) }
}
