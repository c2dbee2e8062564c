package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.service.RosterLoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each fresh member list together with its current roster-load state. The
 * known-nick set ([_memberNicks]) is built only from finished rosters.
 */
internal class MembersCollector<T>(
    private val model: ChatViewModel,
) : FlowCollector<Pair<List<MemberEntity>, RosterLoadState?>> {
    override suspend fun emit(value: Pair<List<MemberEntity>, RosterLoadState?>) {
        val (members, state) = value
        // A null or unfinished roster state counts as not loaded, so partial member lists are
        // never shown.
        val loaded = state == RosterLoadState.LOADED
        // Mapping nicks for a large member list runs off the caller's dispatcher.
        val nicks = withContext(Dispatchers.Default) {
            if (loaded) members.map { it.nick } else emptyList()
        }
        // Until loaded, members are emptied and the count is null, so the UI can tell "loading"
        // apart from zero members.
        model._members.value = if (loaded) members else emptyList()
        model._memberNicks.value = nicks
        model._memberCount.value = if (loaded) members.size else null
    }
}
