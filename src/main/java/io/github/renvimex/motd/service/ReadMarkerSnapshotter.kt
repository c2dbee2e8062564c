package io.github.renvimex.motd.service

/** Marks chats read where they are stored and says which read markers the servers should learn. */
interface ReadMarkerSnapshotter {
    /** Moves each chat's local read anchor to its newest incoming message; the markers to send, by network id. */
    suspend fun markRead(bufferIds: List<Long>): Map<Long, List<ReadMarkerSyncRequest>>
}
