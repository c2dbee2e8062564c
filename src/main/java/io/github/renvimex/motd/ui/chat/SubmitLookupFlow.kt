/*
 * Watches the chat list and emits the buffer id of the first row on the given network whose
 * display name equals the target after normalization by the identity rules. A list with no such
 * row emits nothing, and collection continues, so submitLookup's first() takes only the earliest
 * match.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitLookupFlow(
    private val flow: Flow<List<ChatListRow>>,
    private val nid: Long,
    private val rules: IrcIdentityRules,
    private val target: String,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect { rows ->
            // Emits only once a row for the target on this network shows up.
            val bufferId =
                rows
                    .firstOrNull { row ->
                        row.networkId == nid && rules.normalize(row.displayName) == rules.normalize(target)
                    }?.bufferId
            if (bufferId != null) {
                collector.emit(bufferId)
            }
        }
    }
}
