/*
 * Adapts a per-row content-type function into an index lookup over a fixed list of rows.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ChatListContentTypeOne(
    private val contentType: (ChatListRow) -> Any?,
    private val items: List<ChatListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
