package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.removePrefix
import kotlin.text.split
import kotlin.text.startsWith
import kotlin.text.toLongOrNull

const val ROOM_MERGE_PRESENTATION_PREFIX = "room_merge_notification:"

/**
 * Example: winner 5 and loser 9 give "room_merge_notification:5:9".
 */
fun roomMergePresentationKey(winnerId: Long, loserId: Long): String =
    "$ROOM_MERGE_PRESENTATION_PREFIX$winnerId:$loserId"

// Returns the (winner, loser) ids, or null if the key is not a valid merge key.
fun parseRoomMergePresentationKey(key: String): Pair<Long, Long>? {
    // A key without the prefix still splits here, so the prefix check below is what rejects it.
    val parts = key.removePrefix(ROOM_MERGE_PRESENTATION_PREFIX).split(':')
    // Anything but exactly two parts fails, for example an extra ':' or a missing loser id.
    if (!key.startsWith(ROOM_MERGE_PRESENTATION_PREFIX) || parts.size != 2) return null
    val winnerId = parts[0].toLongOrNull() ?: return null
    val loserId = parts[1].toLongOrNull() ?: return null
    return winnerId to loserId
}

/** The name of a network's server buffer (numerics, server notices, errors). */
const val SERVER_BUFFER_NAME = "*"

/** Finds or creates the rooms (buffers) of a network, keyed by the network's case-folded name. */
@Singleton
class BufferStore @Inject constructor(private val db: MotdDatabase) {
    private val bufferDao get() = db.bufferDao()

    /** The room for [name] on [networkId], created if missing; a dismissed query comes back. */
    suspend fun ensure(networkId: Long, name: String, type: BufferType, rules: IrcIdentityRules): RoomEntity {
        val key = if (type == BufferType.SERVER) name else rules.normalize(name)
        bufferDao.byName(networkId, key)?.let { room ->
            if (room.dismissed) bufferDao.reviveQuery(room.id)
            return bufferDao.observeById(room.id) ?: room
        }
        val id = bufferDao.insertIgnore(RoomEntity(networkId = networkId, name = key, displayName = name, type = type))
        val room = bufferDao.observeById(id.takeIf { it > 0 } ?: bufferDao.byName(networkId, key)!!.id)!!
        if (id > 0) ChatFolderRepository(db).applyPendingAssignment(room)
        return room
    }

    suspend fun serverBuffer(networkId: Long): RoomEntity = ensure(networkId, SERVER_BUFFER_NAME, BufferType.SERVER, IrcIdentityRules())

    /** The room a target names, if it exists (following redirects). */
    suspend fun find(networkId: Long, name: String, rules: IrcIdentityRules): RoomEntity? =
        bufferDao.byName(networkId, rules.normalize(name))?.let { bufferDao.observeById(it.id) }
}
