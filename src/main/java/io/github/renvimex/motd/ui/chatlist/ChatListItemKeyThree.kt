/*
 * Lets a lazy list ask for a key by index; items[index] throws when out of range.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ChatListItemKeyThree(
    private val key: (ChatListRow) -> Any,
    private val items: List<ChatListRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
