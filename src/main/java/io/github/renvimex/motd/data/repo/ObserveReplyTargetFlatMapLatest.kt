/*
 * Given a room id, subscribes to the DAO's reply-target query for the fixed eventId and msgid and
 * relays each result, typed as Any?, to the collector.
 */
package io.github.renvimex.motd.data.repo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ObserveReplyTargetFlatMapLatest(
    private val repository: MessageRepositoryImpl,
    private val eventId: Long?,
    private val msgid: String?,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        value: Long,
    ) {
        val flow = repository.messageDao.observeReplyTarget(
            roomId = value,
            eventId = eventId,
            msgid = msgid,
        )
        collector.emitAll(flow)
    }
}
