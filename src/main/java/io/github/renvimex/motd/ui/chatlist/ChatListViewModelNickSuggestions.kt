/*
 * Turns a flow of nick candidate lists into a flow of suggestions, tagging each list with the
 * request's network id and prefix.
 */
package io.github.renvimex.motd.ui.chatlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatListViewModelNickSuggestions(private val source: Flow<List<ScopedNickCandidate>>, private val request: NickSuggestionRequest) : Flow<NickSuggestions> {
    override suspend fun collect(collector: FlowCollector<NickSuggestions>) {
        // Each source emission yields exactly one NickSuggestions, and collection ends when the
        // source completes.
        source.collect { candidates ->
            collector.emit(NickSuggestions(request.networkId, request.prefix, candidates))
        }
    }
}
