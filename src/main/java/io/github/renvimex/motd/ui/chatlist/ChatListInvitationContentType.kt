/*
 * Turns a per-invitation content-type function into an index-based one by reading items[index].
 */
package io.github.renvimex.motd.ui.chatlist

internal class ChatListInvitationContentType(
    private val contentType: (ChatListInvitation) -> Any?,
    private val items: List<ChatListInvitation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
