/*
 * Maps a lazy-list index to the key function's result for the row at that index.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

internal class ChatListItemKey(
    private val key: (ChatListRow) -> Any,
    private val items: List<ChatListRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
