/*
 * No-argument handler that sends one invitation's message id to the ignore callback.
 */
package io.github.renvimex.motd.ui.chatlist

private class IgnoreInvitationAction(
    private val onIgnoreInvitation: (Long) -> Unit,
    private val invitation: ChatListInvitation,
) : () -> Unit {
    override fun invoke() {
        onIgnoreInvitation(invitation.messageId)
    }
}
