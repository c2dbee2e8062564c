/*
 * Removes each target chat row one after another, in list order.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow

class ChatListViewModelDeleteBuffers(private val targets: List<ChatListRow>, private val model: ChatListViewModel) {
    suspend operator fun invoke() {
        targets.forEach { row ->
            if (row.type == BufferType.CHANNEL) {
                model.channelCloseCoordinator.requestClose(row.bufferId)
            } else {
                model.bufferRepository.deleteBuffer(row.bufferId)
            }
        }
    }
}
