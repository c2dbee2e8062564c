/*
 * Passes the buffer ids fixed at construction to markChatsRead, together with the model's
 * read-marker repository and connection manager.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.service.markChatsRead

class ChatListViewModelMarkCurrentScopeRead(private val bufferIds: List<Long>, private val model: ChatListViewModel) {
    suspend operator fun invoke() {
        markChatsRead(bufferIds, model.readMarkerRepository, model.connectionManager)
    }
}
