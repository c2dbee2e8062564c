/*
 * Builds a paged message stream for one room and visibility, pairing a remote mediator with a
 * database-backed paging source, and relays its pages to the given collector. Each invocation
 * creates a new Pager and mediator from the supplied context.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.sqlite.db.SupportSQLiteQuery

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.data.visibility.messagePagingQuery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class MessagesFlatMapLatest(
    private val initialKey: Int?,
    private val repository: MessageRepositoryImpl,
    private val visibility: MessageVisibilitySpec,
) {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<TimelineEventEntity>>,
        context: MessageRepositoryImpl.PagingContext,
    ) {
        val flow = Pager(
            config = MESSAGE_PAGING_CONFIG,
            initialKey = initialKey?.coerceAtLeast(0),
            remoteMediator = repository.mediatorFactory.create(
                roomId = context.roomId,
                visibility = visibility,
                identityRules = context.identityRules,
            ),
            pagingSourceFactory = {
                WatchedPagingSource(
                    repository.mediatorFactory.db.invalidationTracker,
                    repository.messageDao.pagingSource(
                        messagePagingQuery(
                            roomId = context.roomId,
                            visibility = visibility,
                            identityRules = context.identityRules,
                        ) as SupportSQLiteQuery,
                    ),
                )
            },
        ).flow
        collector.emitAll(flow)
    }
}
