/*
 * Maps a list index to a content type by passing that index's row to the stored function.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ChatListContentTypeTwo(
    private val contentType: (ChatListRow) -> Any?,
    private val items: List<ChatListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
