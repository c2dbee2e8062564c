/*
 * Sends the chosen ids through the same markChatsRead call that the current-scope class uses, so
 * both share one read path.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.service.markChatsRead

class ChatListViewModelMarkSelectedRead(private val ids: List<Long>, private val model: ChatListViewModel) {
    suspend operator fun invoke() {
        markChatsRead(ids, model.readMarkerRepository, model.connectionManager)
    }
}
