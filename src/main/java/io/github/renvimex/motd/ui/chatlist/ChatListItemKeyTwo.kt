/*
 * Converts a per-row key function into an index-based one, reading rows from the given list.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ChatListItemKeyTwo(
    private val key: (ChatListRow) -> Any,
    private val items: List<ChatListRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
