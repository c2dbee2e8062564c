package io.github.renvimex.motd.ui.search

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.repo.SearchCoverage

/** One render-ready UI snapshot for search results. */
data class SearchUiState(
    val rawQuery: String = "",
    val scope: SearchScope = SearchScope.ALL,
    val hasBufferScope: Boolean = false,
    val bufferMatches: List<ChatListRow> = emptyList(),
    val groups: List<SearchGroup> = emptyList(),
    val searching: Boolean = false,
    val coverage: SearchCoverage? = null,
    val truncated: Boolean = false,
    val serverSearchAvailable: Boolean = false,
    val server: ServerSearchState = ServerSearchState.Idle,
)
