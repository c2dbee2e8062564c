/*
 * Suspends while the chat list animates back to its first item.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollChatListToTop(listState: LazyListState) {
            listState.animateScrollToItem(index = 0)
        }
