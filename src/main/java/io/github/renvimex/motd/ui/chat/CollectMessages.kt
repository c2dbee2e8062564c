package io.github.renvimex.motd.ui.chat

import androidx.paging.PagingData
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits this buffer's filtered, paged messages into [collector], using the
 * entry-scoped paging key for [filter].
 */
internal suspend fun ChatViewModel.collectMessages(
    collector: FlowCollector<PagingData<TimelineEventEntity>>,
    filter: MessageVisibilitySpec,
) {
    // Passing the paging key built from the same filter keeps pages from one filter from being
    // reused under another; emitAll suspends until the source flow completes.
    collector.emitAll(messageRepository.messages(bufferId, filter, entryPagingKey(filter)))
}
