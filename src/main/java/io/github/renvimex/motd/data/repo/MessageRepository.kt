package io.github.renvimex.motd.data.repo

import androidx.paging.PagingData

import io.github.renvimex.motd.data.db.ReactionEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Only messages, byMsgid, observeReplyTarget, awaitMsgid, countNewerThan, deleteMessage and
 * reactions must be implemented; other members have defaults.
 */
interface MessageRepository {

    /**
     * Paged timeline rows for bufferId, filtered by visibility.
     */
    fun messages(bufferId: Long, visibility: MessageVisibilitySpec): Flow<PagingData<TimelineEventEntity>>

    /**
     * Timeline seams for [bufferId] under [visibility]. Defaults to an empty list.
     */
    fun observeTimelineSeams(
        bufferId: Long,
        visibility: MessageVisibilitySpec,
    ): Flow<List<TimelineSeam>> = flowOf(emptyList())

    /**
     * The default finds nothing, so callers must handle null even for ids that exist.
     */
    suspend fun byId(id: Long): TimelineEventEntity? = null

    /**
     * Implementations that ignore initialKey fall back to paging from the default start.
     */
    fun messages(
        bufferId: Long,
        visibility: MessageVisibilitySpec,
        initialKey: Int?,
    ): Flow<PagingData<TimelineEventEntity>> = messages(bufferId, visibility)

    /**
     * Canonical room id for [bufferId]. Default identity for non-resolving repositories.
     */
    suspend fun canonicalRoomId(bufferId: Long): Long = bufferId

    suspend fun byMsgid(bufferId: Long, msgid: String): TimelineEventEntity?

    /** The newest [limit] messages (PRIVMSG, NOTICE, ACTION) of [bufferId], oldest first. */
    suspend fun recentMessages(bufferId: Long, limit: Int): List<TimelineEventEntity>

    /**
     * Reply-target row: [eventId] when present, else [msgid].
     */
    fun observeReplyTarget(bufferId: Long, eventId: Long?, msgid: String): Flow<TimelineEventEntity?>

    /**
     * Await the server-assigned msgid for a locally-sent row [id], giving up after [timeoutMs].
     */
    suspend fun awaitMsgid(id: Long, timeoutMs: Long): String?

    /** Count of messages newer than the given key, scoped to [visibility]. */
    suspend fun countNewerThan(bufferId: Long, serverTime: Long, id: Long, visibility: MessageVisibilitySpec): Int

    /**
     * Delete the message with [id].
     */
    suspend fun deleteMessage(id: Long)

    /** Reactive stream of all reactions for the given msgids. */
    fun reactions(bufferId: Long, msgids: List<String>): Flow<List<ReactionEntity>>
}
