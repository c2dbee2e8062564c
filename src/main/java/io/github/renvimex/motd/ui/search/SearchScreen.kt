/*
 * Draws the message search screen. SearchScreen feeds the view model's state and callbacks into
 * the stateless SearchContent, which draws a query field, scope chips and one lazy result list.
 * The list takes one of two paths. localSection serves the ALL and CURRENT scopes, with chat-name
 * matches and message hits grouped by chat. serverSection draws the server search state, from Idle
 * through Searching to Failed or Results. Every result row calls back with a ChatRoute, and
 * highlight bolds the query in each row's text.
 */
package io.github.renvimex.motd.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.repo.SearchCoverage
import io.github.renvimex.motd.ui.nav.ChatRoute
import io.github.renvimex.motd.ui.search.ComposableSingletonsSearchScreen as S

/** Message search, over all chats or the one it was opened from ([bufferId]); a result opens its chat at the hit. */
@Composable
fun SearchScreen(bufferId: Long?, onBack: () -> Unit, onOpen: (ChatRoute) -> Unit, viewModel: SearchViewModel = hiltViewModel()) {
    // Keyed on bufferId, so load runs again only when the screen is shown for another chat; load
    // itself also ignores a repeated id.
    LaunchedEffect(bufferId) { viewModel.load(bufferId) }
    // Collection pauses while the lifecycle is below STARTED, so no upstream search work is driven
    // while the screen is stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The view model functions go in as plain callbacks, so SearchContent depends on nothing but
    // the SearchUiState it is handed.
    SearchContent(state, viewModel::setQuery, viewModel::setScope, viewModel::runServerSearch, onOpen, onBack)
}

/** [query] in [text] in bold, every match. */
internal fun highlight(text: String, query: String): AnnotatedString = buildAnnotatedString {
    // The whole text is appended unstyled first, and bold spans are laid over it by index, so
    // positions in text and in the built string are the same.
    append(text)
    // The query is trimmed, so "  cat " bolds "cat".
    val q = query.trim()
    // A blank query leaves the text plain. Without this guard, an empty q would match at 0 and the
    // loop would never advance.
    if (q.isEmpty()) return@buildAnnotatedString
    var at = text.indexOf(q, ignoreCase = true)
    // Each search resumes after the end of the last match, so matches never overlap: "aa" in
    // "aaaa" bolds 0..2 and 2..4. Matching ignores case, while the bold span keeps the text's own
    // letters.
    while (at >= 0) {
        addStyle(SpanStyle(fontWeight = FontWeight.Bold), at, at + q.length)
        at = text.indexOf(q, at + q.length, ignoreCase = true)
    }
}

/**
 * Stateless search UI: everything shown comes from state, and every change leaves through the
 * callbacks. onBack defaults to doing nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchContent(
    state: SearchUiState,
    onQueryChange: (String) -> Unit,
    onScopeChange: (SearchScope) -> Unit,
    onRunServerSearch: () -> Unit,
    onOpenResult: (ChatRoute) -> Unit,
    onBack: () -> Unit = {},
) {
    // The field shows rawQuery untrimmed, so typed spaces stay. The clear button appears only when
    // the field is non-empty and sends "" through the same onQueryChange path as typing.
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { IconButton(onBack, content = S.backIcon) },
                title = {
                    TextField(
                        state.rawQuery, onQueryChange, Modifier.fillMaxWidth().testTag("search_field"),
                        placeholder = S.searchHintText,
                        trailingIcon = if (state.rawQuery.isEmpty()) null else ({ IconButton({ onQueryChange("") }, content = S.clearIcon) }),
                        singleLine = true,
                    )
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The ALL chip is always shown. CURRENT appears only when the screen was opened from a
            // chat, and SERVER only when the state reports server search as available.
            Row(Modifier.padding(horizontal = 8.dp)) {
                FilterChip(state.scope == SearchScope.ALL, { onScopeChange(SearchScope.ALL) }, S.allChipLabel, Modifier.padding(4.dp))
                if (state.hasBufferScope) FilterChip(state.scope == SearchScope.CURRENT, { onScopeChange(SearchScope.CURRENT) }, S.currentChipLabel, Modifier.padding(4.dp))
                if (state.serverSearchAvailable) FilterChip(state.scope == SearchScope.SERVER, { onScopeChange(SearchScope.SERVER) }, S.serverChipLabel, Modifier.padding(4.dp).testTag("search_chip_server"))
            }
            // One progress bar covers both a running local search and a running server search.
            if (state.searching || state.server == ServerSearchState.Searching) LinearProgressIndicator(Modifier.fillMaxWidth())
            LazyColumn(Modifier.fillMaxSize().testTag("search_results")) {
                // A blank query shows only the prompt; return@LazyColumn leaves the builder, so
                // neither section adds items.
                if (state.rawQuery.isBlank()) {
                    notice(R.string.search_prompt_title, R.string.search_prompt_message)
                    return@LazyColumn
                }
                // SERVER scope shows only server results, and the other scopes show only local
                // results; the two never mix in one list.
                if (state.scope == SearchScope.SERVER) serverSection(state, onRunServerSearch, onOpenResult) else localSection(state, onOpenResult)
            }
        }
    }
}

/** The given key adapters return Any?; the keys they are built with never give null. */
@Suppress("UNCHECKED_CAST")
private fun ((Int) -> Any?).keys() = this as (Int) -> Any

/**
 * Adds one non-clickable item; title and message are string resource ids resolved inside the item.
 */
private fun LazyListScope.notice(title: Int, message: Int) {
    item { ListItem({ Text(stringResource(title)) }, supportingContent = { Text(stringResource(message)) }) }
}

/**
 * Local results in this order: chat-name chips, a coverage line, an empty notice, hits under a
 * header per chat, and a truncation footer.
 */
private fun LazyListScope.localSection(state: SearchUiState, onOpen: (ChatRoute) -> Unit) {
    val matches = state.bufferMatches
    if (matches.isNotEmpty()) {
        item(content = S.buffersSectionHeader)
        val chip = SearchResultsBufferMatchItem(matches, { onOpen(ChatRoute(it)) })
        // Chip rows are keyed "chat:<bufferId>", which keeps them apart from the "group:" header
        // keys and the message-id hit keys in the same list.
        items(matches.size, SearchResultsBufferMatchKey({ "chat:" + (it as ChatListRow).bufferId }, matches).keys(), SearchResultsBufferMatchContentType(SearchResultsBufferMatchNullKey, matches)) { with(chip) { invoke(it) } }
    }
    // coverage stays null while a search is starting or when none runs, so the line appears only
    // once a result has come in.
    state.coverage?.let { c ->
        item { Text(stringResource(if (c == SearchCoverage.ALL) R.string.search_coverage_all else R.string.search_coverage_partial), Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = MaterialTheme.typography.labelSmall) }
    }
    // The empty notice waits until searching is over and needs no chat-name matches either, so a
    // name match alone hides it.
    if (state.groups.isEmpty() && !state.searching && matches.isEmpty()) {
        notice(
            R.string.search_empty_title,
            when {
                // The ALL scope gets the generic message. In the chat scope the text depends on
                // coverage: ALL picks the complete variant, and anything else, null included, the
                // partial one.
                state.scope == SearchScope.ALL -> R.string.search_empty_message_all
                state.coverage == SearchCoverage.ALL -> R.string.search_empty_message_buffer_complete
                else -> R.string.search_empty_message_buffer_partial
            },
        )
    }
    // Each group adds a header keyed "group:<bufferId>". groupHits gives one group per chat, so
    // these keys stay unique.
    state.groups.forEach { group ->
        item(key = "group:${group.bufferId}") {
            Text("${group.bufferName} · ${group.network}", Modifier.padding(start = 16.dp, top = 12.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        }
        val hits = group.hits
        // A local hit opens its chat with msgid, serverTime and the local message id, so the chat
        // can be placed at that message.
        val row = SearchResultsHitItem(hits, state.rawQuery) { h -> onOpen(ChatRoute(h.message.bufferId, h.message.msgid, h.message.serverTime, h.message.id)) }
        // Hit rows are keyed by local message id.
        items(hits.size, SearchResultsHitKey({ (it as SearchHit).message.id }, hits).keys(), SearchResultsHitContentType(SearchResultsHitNullKey, hits)) { with(row) { invoke(it) } }
    }
    // The footer shows when the local search reported more hits than it returned.
    if (state.truncated) item(content = S.truncatedFooter)
}

/**
 * Server results draw one branch per ServerSearchState. Searching adds nothing because the
 * progress bar above covers it. Failed shows the rejected message for REJECTED and the unavailable
 * one for any other error, with a retry button.
 */
private fun LazyListScope.serverSection(state: SearchUiState, onRun: () -> Unit, onOpen: (ChatRoute) -> Unit) {
    when (val server = state.server) {
        ServerSearchState.Idle -> {
            notice(R.string.search_server_prompt_title, R.string.search_server_prompt_message)
            item { TextButton(onRun, Modifier.padding(horizontal = 8.dp).testTag("search_server_run"), content = S.serverRetryLabel) }
        }
        ServerSearchState.Searching -> Unit
        is ServerSearchState.Failed -> {
            notice(R.string.search_server_error_title, if (server.error == ServerSearchError.REJECTED) R.string.search_server_error_rejected else R.string.search_server_error_unavailable)
            item { TextButton(onRun, Modifier.padding(horizontal = 8.dp), content = S.serverRetryLabel) }
        }
        is ServerSearchState.Results -> {
            // An empty result returns right after the notice, so neither the server notice line
            // nor the footer is shown.
            if (server.hits.isEmpty()) return notice(R.string.search_server_empty_title, R.string.search_server_empty_message)
            item { Text(stringResource(R.string.search_server_notice), Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = MaterialTheme.typography.labelSmall) }
            val hits = server.hits
            // Server hits open their chat with msgid and serverTime only; no local message id is
            // passed.
            val row = ServerSearchItem(hits, state.rawQuery) { h -> onOpen(ChatRoute(h.bufferId, h.msgid, h.serverTime)) }
            // Rows are keyed by position, as "server:0", "server:1" and so on.
            items(hits.size, ServerSearchKey({ i, _ -> "server:$i" }, hits).keys(), ServerSearchContentType(hits)) { with(row) { invoke(it) } }
            if (server.truncated) item(content = S.serverTruncatedFooter)
        }
    }
}

@Composable
fun BufferMatchChip(row: ChatListRow, onClick: () -> Unit) {
    // The test tag carries the chat's buffer id, so each chip can be found on its own.
    AssistChip(onClick, { Text(row.displayName) }, Modifier.padding(horizontal = 16.dp).testTag("chat_match_${row.bufferId}"))
}

@Composable
fun SearchHitRow(hit: SearchHit, query: String, onClick: () -> Unit) {
    // The headline is the sender. The text is capped at three lines, with the query in bold, and
    // the tag holds the local message id.
    ListItem(
        headlineContent = { Text(hit.message.sender, style = MaterialTheme.typography.labelLarge) },
        supportingContent = { Text(highlight(hit.message.text, query), maxLines = 3) },
        modifier = Modifier.clickable(onClick = onClick).testTag("search_hit_${hit.message.id}"),
    )
}

@Composable
fun ServerHitRow(hit: ServerHitUi, query: String, onClick: () -> Unit) {
    // Laid out like SearchHitRow, but every server row shares the one test tag "server_hit".
    ListItem(
        headlineContent = { Text(hit.sender, style = MaterialTheme.typography.labelLarge) },
        supportingContent = { Text(highlight(hit.text, query), maxLines = 3) },
        modifier = Modifier.clickable(onClick = onClick).testTag("server_hit"),
    )
}
