/*
 * Turns a per-row content-type function into an index-based one by looking up items[index] first.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

internal class ChatListRowContentType(
    private val contentType: (ChatListRow) -> Any?,
    private val items: List<ChatListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
