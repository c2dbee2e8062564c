/*
 * Turns a per-row key function into an index-based one, so each slot's key comes from its row.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

internal class ChatListRowKey(
    private val key: (ChatListRow) -> Any?,
    private val items: List<ChatListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
