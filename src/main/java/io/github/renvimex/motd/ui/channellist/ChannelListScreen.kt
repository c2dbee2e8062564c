/*
 * Shows one network's LIST results and lets the user join channels. ChannelListScreen collects the
 * view model's state with lifecycle awareness and passes it to ChannelListContent, with the view
 * model's refresh, join and setQuery as callbacks. ChannelListContent holds no state and draws
 * only from its arguments. It shows a single notice in place of the list whenever the network is
 * unusable, loading, failed or empty, and otherwise a count header over the listings, each with a
 * join button.
 */
package io.github.renvimex.motd.ui.channellist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.channellist.ComposableSingletonsChannelListScreen as S

/** Browses one network's channels (LIST) and joins them. */
@Composable
fun ChannelListScreen(onBack: () -> Unit, viewModel: ChannelListViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    ChannelListContent(state, onBack, viewModel::refresh, viewModel::join, viewModel::setQuery)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelListContent(
    uiState: ChannelListUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onJoin: (String) -> Unit,
    onQueryChange: (String) -> Unit,
) {
    // Ready gates both refresh buttons; the top one is also disabled when rootCantBrowse is set,
    // but the search icon is not.
    val ready = uiState.clientState is IrcClientState.Ready
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.channel_list_title)) },
                navigationIcon = { IconButton(onBack, content = S.`lambda$1129380468`) },
                actions = { IconButton(onRefresh, enabled = ready && !uiState.rootCantBrowse, content = S.`lambda$1383344969`) },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Shown while a LIST request is running.
            AnimatedVisibility(uiState.isRefreshing, content = S.`lambda$705889652`)
            // Typing only changes the query; the list is fetched again with it by the Search key
            // or the trailing button.
            OutlinedTextField(
                uiState.query, onQueryChange,
                Modifier.fillMaxWidth().padding(16.dp).testTag("channel_list_search"),
                placeholder = S.`lambda$196513301`,
                trailingIcon = { IconButton(onRefresh, enabled = ready, content = S.`lambda$-1878652555`) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onRefresh() }),
            )
            // The first matching case wins, so order sets priority: rootCantBrowse, then
            // connecting or registering, then any other non-Ready state, then failure, not yet
            // loaded, and an empty result. Example: Ready with failed set shows the error notice
            // even if old listings remain.
            val notice: Pair<Int, Int>? = when {
                uiState.rootCantBrowse -> R.string.channel_list_unavailable to R.string.channel_list_root_cant_browse
                uiState.clientState is IrcClientState.Connecting || uiState.clientState is IrcClientState.Registering -> R.string.channel_list_connecting to R.string.channel_list_connecting_message
                !ready -> R.string.channel_list_offline to R.string.channel_list_offline_message
                uiState.failed -> R.string.channel_list_error_title to R.string.channel_list_retry
                !uiState.loaded -> R.string.channel_list_loading to R.string.channel_list_checking_message
                uiState.listings.isEmpty() -> R.string.channel_list_empty to R.string.channel_list_empty_message
                else -> null
            }
            // Listings are drawn only when every check above passes.
            if (notice != null) {
                ListItem({ Text(stringResource(notice.first)) }, supportingContent = { Text(stringResource(notice.second)) })
                // Retry appears only when the last LIST failed and the network is Ready.
                if (uiState.failed && ready) TextButton(onRefresh, Modifier.padding(start = 8.dp)) { Text(stringResource(R.string.channel_list_retry)) }
            } else {
                // The number of rows picks the plural and is also its argument.
                Text(pluralStringResource(R.plurals.channel_list_results, uiState.listings.size, uiState.listings.size), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.labelMedium)
                LazyColumn(Modifier.testTag("channel_list")) {
                    // Keys are channel names, so each name must appear only once in the listings.
                    items(uiState.listings, key = { it.channel }) { row ->
                        val joined = row.channel.lowercase() in uiState.joined
                        // joined compares the lowercased name, while joining uses the name exactly
                        // as passed to onJoin.
                        val joining = row.channel in uiState.joining
                        // The supporting line joins the user count and the topic with a dot and
                        // drops blank parts, so a blank topic leaves just the count.
                        ListItem(
                            headlineContent = { Text(row.channel) },
                            supportingContent = { Text(listOf(pluralStringResource(R.plurals.channel_list_users, row.users, row.users), row.topic).filter(String::isNotBlank).joinToString(" · "), maxLines = 2) },
                            trailingContent = {
                                TextButton({ onJoin(row.channel) }, Modifier.testTag("join_${row.channel}"), enabled = !joined && !joining) {
                                    // Label priority is joined, then joining, then join; the
                                    // button is disabled in the first two cases.
                                    Text(stringResource(if (joined) R.string.channel_list_joined else if (joining) R.string.channel_list_joining else R.string.channel_list_join))
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
