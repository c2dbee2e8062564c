/*
 * Composes one keyed block per slot in the cache's slot list. Each block turns the slot's pages
 * flow into lazy paging items and pairs them with a list state and a saveable unread anchor as a
 * ChatPresentation, which stays registered under the slot's presentation identity while the block
 * is composed. The block also takes a presenter token from the slot and, while holding it, reports
 * each change of item snapshot or load state back to the slot.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.paging.compose.collectAsLazyPagingItems
import io.github.renvimex.motd.data.repo.ChatPageCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flatMapLatest

@Composable
fun ChatPresentationHost(
    cache: ChatPageCache,
    registry: ChatPresentationRegistry,
) {
    val entries = cache.slots.collectAsState().value
    entries.forEach { entry ->
        key(entry.presentationIdentity) {
            val currentEntry by rememberUpdatedState(entry)
            val pages = remember {
                // Reading the entry through updated state lets a new entry with the same identity
                // switch pages flow via flatMapLatest without rebuilding this remembered flow.
                snapshotFlow { currentEntry }.flatMapLatest { it.pages }
            }
            val pagingItems = pages.collectAsLazyPagingItems(Dispatchers.Main.immediate)
            val listState = rememberLazyListState()
            val unreadAnchor = rememberSaveable {
                mutableFloatStateOf(1f)
            }
            val presentation = remember(pagingItems, listState, unreadAnchor) {
                ChatPresentation(pagingItems, listState, unreadAnchor)
            }

            val changes = entry.changes.collectAsState().value
            // Reset to null whenever entry or items change, so reports wait for the token taken
            // for the new pair.
            var publisher by remember(entry, pagingItems) { mutableStateOf<Long?>(null) }
            DisposableEffect(registry, entry.presentationIdentity, presentation) {
                registry.attach(entry.presentationIdentity, presentation)
                onDispose { registry.detach(entry.presentationIdentity, presentation) }
            }
            DisposableEffect(entry, pagingItems) {
                val token = entry.attachPresenter().also { publisher = it }
                onDispose { entry.detachPresenter(token) }
            }
            // Report the current paging snapshot to the slot while this host holds a presenter token.
            LaunchedEffect(entry, pagingItems, changes, publisher) {
                val token = publisher ?: return@LaunchedEffect
                // snapshotFlow emits the current pair first, so each restart, including a change
                // in changes, reports the snapshot again.
                snapshotFlow { pagingItems.itemSnapshotList to pagingItems.loadState }.collect { update ->
                    entry.presented(token, update.first, update.second)
                }
            }
        }
    }
}
