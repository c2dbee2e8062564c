/*
 * Two screens share one paged list. Each collects its own view model's feed and network flag and
 * passes them, with its title, to FeedContent. FeedContent collects the PagingData into lazy items
 * and, according to the refresh state, places an error row with retry or an empty row above the
 * items. It turns each row's tap into a ChatRoute built from the hit's message, so the chat opens
 * at that message.
 */
package io.github.renvimex.motd.ui.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.ui.nav.ChatRoute
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData

@Composable
fun GlobalFeedScreen(onBack: () -> Unit, onOpen: (ChatRoute) -> Unit, viewModel: GlobalFeedViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below STARTED. The flag starts false until the network
    // list arrives.
    val showNetwork by viewModel.showNetwork.collectAsStateWithLifecycle()
    FeedContent(stringResource(R.string.feed_title), viewModel.feed, showNetwork, onBack, onOpen)
}

@Composable
fun MentionsScreen(onBack: () -> Unit, onOpen: (ChatRoute) -> Unit, viewModel: MentionsViewModel = hiltViewModel()) {
    val showNetwork by viewModel.showNetwork.collectAsStateWithLifecycle()
    FeedContent(stringResource(R.string.mentions_title), viewModel.feed, showNetwork, onBack, onOpen)
}

/** Messages across the chats, newest first; a row opens its chat at that message. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FeedContent(title: String, feed: Flow<PagingData<SearchHit>>, showNetwork: Boolean, onBack: () -> Unit, onOpen: (ChatRoute) -> Unit) {
    val items = feed.collectAsLazyPagingItems()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.onboarding_back)) } },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("feed")) {
            // Only the refresh state chooses a header row, so a failed append of later pages shows
            // no row here.
            val refresh = items.loadState.refresh
            when {
                // The retry button calls the pager's retry, which reloads the failed load. This
                // row shows whatever itemCount is.
                refresh is LoadState.Error -> item {
                    ListItem({ Text(stringResource(R.string.feed_error_title)) }, supportingContent = { Text(stringResource(R.string.feed_error_message)) })
                    TextButton(items::retry) { Text(stringResource(R.string.feed_retry)) }
                }
                // The empty row appears only after a refresh finishes with no rows, so the initial
                // Loading state shows neither header.
                refresh is LoadState.NotLoading && items.itemCount == 0 -> item {
                    ListItem({ Text(stringResource(R.string.feed_empty_title)) }, supportingContent = { Text(stringResource(R.string.feed_empty_message)) })
                }
            }
            // Rows are keyed by message id so they keep their identity as pages arrive. LazyColumn
            // throws on a duplicate key, so ids must be unique across the feed.
            items(items.itemCount, items.itemKey { it.message.id }) { index ->
                val hit = items[index] ?: return@items
                val open = stringResource(R.string.feed_open_message)
                // The route gets the buffer, msgid, server time and row id of the message. The
                // same lambda serves both the tap and the accessibility click action, which is
                // labelled with the open string.
                val click = { onOpen(ChatRoute(hit.message.bufferId, hit.message.msgid, hit.message.serverTime, hit.message.id)) }
                ListItem(
                    overlineContent = { Text(if (showNetwork) "${hit.bufferDisplayName} · ${hit.networkName}" else hit.bufferDisplayName) },
                    headlineContent = { Text(hit.message.sender, style = MaterialTheme.typography.labelLarge) },
                    supportingContent = { Text(hit.message.text, maxLines = 4) },
                    modifier = Modifier.clickable(onClick = click).semantics { onClick(open) { click(); true } },
                )
            }
        }
    }
}
