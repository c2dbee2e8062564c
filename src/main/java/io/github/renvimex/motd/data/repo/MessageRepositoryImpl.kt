/*
 * Serves a chat buffer's paged messages, timeline seams, reply targets, reactions and counts,
 * first mapping the buffer to a room id and, for paging and seams, its network's identity rules.
 * Live flows restart their queries when that room or those rules change. Retained pagers report
 * each source and load to a ChatPageCache entry, and both paging-source wrappers link invalidation
 * both ways with Room's source.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.ReactionDao
import io.github.renvimex.motd.data.db.ReactionEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.getIdentityRules
import io.github.renvimex.motd.data.history.GapAnchorResolver
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.history.timelineSeams
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.data.visibility.messagePagingQuery
import io.github.renvimex.motd.data.visibility.newestVisibleQuery
import io.github.renvimex.motd.data.visibility.visibleNewerCountQuery
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Without an initialLoadSize, Paging loads three pages, 150 rows, first. At most 500 items stay
 * loaded, and a scroll landing over 250 items outside them refreshes there when the source
 * supports jumping.
 */
val MESSAGE_PAGING_CONFIG = PagingConfig(
    pageSize = 50,
    prefetchDistance = 25,
    enablePlaceholders = true,
    maxSize = 500,
    jumpThreshold = 250,
)

/**
 * Positions inside the first load, 0 to 149, give null, the pager's default start. Later ones step
 * back 100 rows, initialLoadSize minus pageSize, so index 400 gives key 300.
 */
fun entryAnchorPagingKey(index: Int): Int? {
    if (index < MESSAGE_PAGING_CONFIG.initialLoadSize) return null
    return (index - (MESSAGE_PAGING_CONFIG.initialLoadSize - MESSAGE_PAGING_CONFIG.pageSize)).coerceAtLeast(0)
}

@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class MessageRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val networkIdentityDao: NetworkIdentityDao,
    internal val messageDao: MessageDao,
    internal val reactionDao: ReactionDao,
    internal val mediatorFactory: ChatHistoryMediatorFactory,
    private val historyGapDao: HistoryGapDao,
    private val gapAnchors: GapAnchorResolver,
) : MessageRepository {
    /** The canonical room a buffer pages from, with the naming rules of its network. */
    data class PagingContext(val roomId: Long, val identityRules: IrcIdentityRules)

    /**
     * Without a row for the buffer, the buffer id itself is the room, under default rules.
     * Otherwise the row's id is used with its network's stored rules, or default ones.
     */
    suspend fun resolvePagingContext(bufferId: Long): PagingContext {
        val room = bufferDao.observeById(bufferId) ?: return PagingContext(bufferId, IrcIdentityRules())
        return PagingContext(room.id, networkIdentityDao.byNetwork(room.networkId)?.getIdentityRules() ?: IrcIdentityRules())
    }

    /**
     * Only id and networkId changes pass the first filter, so other room edits keep the identity
     * subscription. The last filter stops an equal context from restarting the pagers built on it.
     */
    private fun pagingContexts(bufferId: Long): Flow<PagingContext> =
        bufferDao.observe(bufferId)
            .distinctUntilChanged { a, b -> a?.id == b?.id && a?.networkId == b?.networkId }
            .flatMapLatest { room ->
                if (room == null) flowOf(PagingContext(bufferId, IrcIdentityRules()))
                else PagingContextMapFlow(networkIdentityDao.observe(room.networkId), room)
            }
            .distinctUntilChanged()

    private fun canonicalRoomIds(bufferId: Long): Flow<Long> =
        CanonicalRoomIdFlow(bufferDao.observe(bufferId), bufferId).distinctUntilChanged()

    override fun messages(bufferId: Long, visibility: MessageVisibilitySpec): Flow<PagingData<TimelineEventEntity>> =
        messages(bufferId, visibility, null)

    /**
     * Each new context cancels the previous pager, and MessagesFlatMapLatest emits the paging data
     * for the current one.
     */
    override fun messages(bufferId: Long, visibility: MessageVisibilitySpec, initialKey: Int?): Flow<PagingData<TimelineEventEntity>> =
        pagingContexts(bufferId).transformLatest { MessagesFlatMapLatest(initialKey, this@MessageRepositoryImpl, visibility)(this, it) }

    /** The pages of one [ChatPageCache] entry: every source, load and remote load reports to [entry]. */
    fun retainedMessages(
        roomId: Long,
        spec: MessageVisibilitySpec,
        initialKey: Int?,
        entry: ChatPageCache.Entry,
    ): Flow<PagingData<TimelineEventEntity>> {
        // Rules come from the entry's key, not a fresh lookup, so each of its sources queries
        // under the rules it was cached with.
        val rules = entry.key.context.identityRules
        // A negative initialKey becomes 0. After each invalidation the Pager calls the factory
        // again, and the new source is wrapped and announced to the entry.
        return Pager(
            config = MESSAGE_PAGING_CONFIG,
            initialKey = initialKey?.coerceAtLeast(0),
            remoteMediator = entry.mediator(mediatorFactory.create(roomId, spec, rules)),
            pagingSourceFactory = {
                RetainedPagingSource(entry, messageDao.pagingSource(messagePagingQuery(roomId, spec, rules))).also(entry::sourceCreated)
            },
        ).flow
    }

    /**
     * combine emits once both the gaps and the newest visible message are known, then again on
     * each change of either.
     */
    override fun observeTimelineSeams(bufferId: Long, visibility: MessageVisibilitySpec): Flow<List<TimelineSeam>> =
        pagingContexts(bufferId).flatMapLatest { context ->
            combine(
                historyGapDao.observeForRoom(context.roomId),
                NewestPresentedAnchorFlow(messageDao.observeRawMessage(newestVisibleQuery(context.roomId, visibility, context.identityRules))),
            ) { gaps, newest -> timelineSeams(gapAnchors.resolve(context.roomId, gaps), newest) }
        }

    override suspend fun byId(id: Long) = messageDao.byId(id)

    /**
     * Falls back to the buffer id when no canonical id is found.
     */
    override suspend fun canonicalRoomId(bufferId: Long): Long = bufferDao.canonicalId(bufferId) ?: bufferId

    override suspend fun byMsgid(bufferId: Long, msgid: String) = messageDao.byMsgid(canonicalRoomId(bufferId), msgid)

    /**
     * Picks the newest limit chat lines that did not fail, with ties broken by timelineOrder then
     * id, then reverses them. Rows at times 5, 9 and 7 come back as 5, 7, 9.
     */
    override suspend fun recentMessages(bufferId: Long, limit: Int) = messageDao.rawMessages(
        androidx.sqlite.db.SimpleSQLiteQuery(
            "SELECT * FROM messages WHERE bufferId = ? AND failed = 0 AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION') ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT ?",
            arrayOf<Any>(canonicalRoomId(bufferId), limit),
        ),
    ).asReversed()

    /**
     * The helper writes to a FlowCollector<Any?>, hence the Any? type and the unchecked cast. Each
     * new room id cancels the previous observation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeReplyTarget(bufferId: Long, eventId: Long?, msgid: String): Flow<TimelineEventEntity?> =
        canonicalRoomIds(bufferId).transformLatest<Long, Any?> { ObserveReplyTargetFlatMapLatest(this@MessageRepositoryImpl, eventId, msgid)(this, it) }
            as Flow<TimelineEventEntity?>

    override suspend fun awaitMsgid(id: Long, timeoutMs: Long): String? =
        withTimeoutOrNull(timeoutMs) { messageDao.observeMsgid(id).first(AwaitMsgidPredicate()) }

    override suspend fun countNewerThan(bufferId: Long, serverTime: Long, id: Long, visibility: MessageVisibilitySpec): Int {
        val context = resolvePagingContext(bufferId)
        return messageDao.rawCount(visibleNewerCountQuery(context.roomId, serverTime, id, visibility, context.identityRules))
    }

    override suspend fun deleteMessage(id: Long) = messageDao.deleteWithAnchorFallback(id)

    /**
     * The upstream value handed to ReactionsFlatMapTransform is the canonical room id, which it
     * reads as a Number.
     */
    @Suppress("UNCHECKED_CAST")
    override fun reactions(bufferId: Long, msgids: List<String>): Flow<List<ReactionEntity>> =
        canonicalRoomIds(bufferId).transformLatest<Long, Any?> { ReactionsFlatMapTransform(this@MessageRepositoryImpl, msgids)(this, it) }
            as Flow<List<ReactionEntity>>
}

/**
 * A page source of a [ChatPageCache.Entry]: each page is read between two reads of the slot's
 * version and kept only when the entry accepts it, so a page never mixes two database states.
 */
private class RetainedPagingSource(
    private val entry: ChatPageCache.Entry,
    private val delegate: PagingSource<Int, TimelineEventEntity>,
) : PagingSource<Int, TimelineEventEntity>() {
    /**
     * A table change that ends Room's source ends this one, so the Pager makes a new one, and
     * invalidating this one ends the delegate. Callbacks run only once, so this does not loop.
     */
    init {
        delegate.registerInvalidatedCallback(::invalidate)
        registerInvalidatedCallback(delegate::invalidate)
    }

    override val jumpingSupported get() = delegate.jumpingSupported

    /**
     * A key held by the entry wins; otherwise the delegate derives one from the pager state.
     */
    override fun getRefreshKey(state: PagingState<Int, TimelineEventEntity>): Int? = entry.takeRefreshKey() ?: delegate.getRefreshKey(state)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TimelineEventEntity> {
        // endLoad in the finally block pairs with this on success, error, revocation and
        // cancellation.
        entry.beginLoad()
        try {
            val before = entry.readVersion(this)
            val result = delegate.load(params)
            if (result !is LoadResult.Page) {
                if (result is LoadResult.Error) entry.failed(this)
                return result
            }
            val after = entry.readVersion(this)
            // The entry judges the page by the versions read before and after the query and by the
            // refresh flag. A rejected page returns Invalid, so the Pager drops it and builds a
            // new source.
            return if (entry.loaded(this, params is LoadParams.Refresh, result, before, after)) result else LoadResult.Invalid()
        } catch (_: RevokedChatPageQuery) {
            return LoadResult.Invalid()
        } finally {
            entry.endLoad()
        }
    }
}

/**
 * A chat's page source that any later write to the messages invalidates. Room's own source passes over a write that lands
 * while its first page loads, and the list then kept a message without its echo, or missed a page of older history, until
 * the next write.
 */
internal class WatchedPagingSource(
    private val tracker: InvalidationTracker,
    private val delegate: PagingSource<Int, TimelineEventEntity>,
) : PagingSource<Int, TimelineEventEntity>() {
    /**
     * Any write to the messages table invalidates this source.
     */
    private val observer = object : InvalidationTracker.Observer("messages") {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }
    /**
     * Ensures the observer is added on the first load only, even when loads overlap.
     */
    private val watching = AtomicBoolean(false)

    init {
        delegate.registerInvalidatedCallback(::invalidate)
        registerInvalidatedCallback(delegate::invalidate)
    }

    override val jumpingSupported get() = delegate.jumpingSupported

    override fun getRefreshKey(state: PagingState<Int, TimelineEventEntity>): Int? = delegate.getRefreshKey(state)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TimelineEventEntity> {
        // Watched before the first read: a write either shows in the page or invalidates it. The tracker holds the
        // observer weakly, so it goes with this source.
        if (watching.compareAndSet(false, true)) withContext(Dispatchers.IO) { tracker.addWeakObserver(observer) }
        return delegate.load(params)
    }
}
