package io.github.renvimex.motd.data.repo

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.ReactionDao
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.history.GapAnchorResolver
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull

val MESSAGE_PAGING_CONFIG = PagingConfig(
    pageSize = 50,
    prefetchDistance = 25,
    enablePlaceholders = true,
    maxSize = 500,
    jumpThreshold = 250,
)

/**
 * Returns null inside the initial load. With the default initialLoadSize of 150 and pageSize 50,
 * index 200 gives key 100.
 */
fun entryAnchorPagingKey(index: Int): Int? {
    if (index < MESSAGE_PAGING_CONFIG.initialLoadSize) return null
    return (index - (MESSAGE_PAGING_CONFIG.initialLoadSize - MESSAGE_PAGING_CONFIG.pageSize)).coerceAtLeast(0)
}

@Singleton
internal class MessageRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val networkIdentityDao: NetworkIdentityDao,
    internal val messageDao: MessageDao,
    internal val reactionDao: ReactionDao,
    private val mediatorFactory: ChatHistoryMediatorFactory,
    private val historyGapDao: HistoryGapDao,
    private val gapAnchors: GapAnchorResolver,
) : MessageRepository {
    override fun messages(bufferId: Long, visibility: MessageVisibilitySpec): Flow<PagingData<TimelineEventEntity>> =
        TODO("paged timeline: messagePagingQuery + ChatHistoryMediatorFactory (data/visibility, data/sync)")

    override suspend fun byMsgid(bufferId: Long, msgid: String) = messageDao.byMsgid(bufferId, msgid)

    override fun observeReplyTarget(bufferId: Long, eventId: Long?, msgid: String): Flow<TimelineEventEntity?> = flow {
        emit(eventId?.let { messageDao.byId(it) } ?: messageDao.byMsgid(bufferId, msgid))
    }

    override suspend fun awaitMsgid(id: Long, timeoutMs: Long): String? = withTimeoutOrNull(timeoutMs) {
        var msgid = messageDao.byId(id)?.msgid
        while (msgid == null) {
            delay(100)
            msgid = messageDao.byId(id)?.msgid
        }
        msgid
    }

    override suspend fun countNewerThan(bufferId: Long, serverTime: Long, id: Long, visibility: MessageVisibilitySpec) =
        messageDao.countNewerThan(bufferId, serverTime, id)

    override suspend fun deleteMessage(id: Long) = messageDao.deleteById(id)

    override fun reactions(bufferId: Long, msgids: List<String>) = reactionDao.observeFor(bufferId, msgids)
}
