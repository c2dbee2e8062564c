/*
 * Adapts a per-row content type function to index-based lookup by reading the row at that index.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

internal class ChatListItemContentType(
    private val contentType: (ChatListRow) -> Any?,
    private val items: List<ChatListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
