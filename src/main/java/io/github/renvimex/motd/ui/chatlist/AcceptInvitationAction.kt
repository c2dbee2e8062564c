/*
 * No-argument handler that sends one invitation's message id to the accept callback.
 */
package io.github.renvimex.motd.ui.chatlist

private class AcceptInvitationAction(
    private val onAcceptInvitation: (Long) -> Unit,
    private val invitation: ChatListInvitation,
) : () -> Unit {
    override fun invoke() {
        onAcceptInvitation(invitation.messageId)
    }
}
