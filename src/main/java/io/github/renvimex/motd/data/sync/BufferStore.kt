package io.github.renvimex.motd.data.sync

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

@Singleton
class BufferStore @Inject constructor()
