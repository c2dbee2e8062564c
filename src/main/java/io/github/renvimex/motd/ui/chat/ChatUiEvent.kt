/*
 * Declares the closed set of one-off outcomes the chat screen reports to its UI; most carry no
 * data, and two carry the values the UI needs to show.
 */
package io.github.renvimex.motd.ui.chat

/**
 * Being sealed, a when over ChatUiEvent can cover every case without an else branch.
 */
sealed interface ChatUiEvent {
    data object InvalidCommand : ChatUiEvent
    data object NotInChannel : ChatUiEvent
    data object SendRejected : ChatUiEvent
    data object SendDropped : ChatUiEvent
    data object ReactionSendFailed : ChatUiEvent
    data object ReactionBlocked : ChatUiEvent
    data object ReactionTargetUnavailable : ChatUiEvent
    data object RedactionSendFailed : ChatUiEvent
    data object PresenceModeWriteFailed : ChatUiEvent
    data object ConversationLayoutWriteFailed : ChatUiEvent
    data class InviteRequestSent(val nick: String, val channel: String) : ChatUiEvent
    data object InviteSendFailed : ChatUiEvent
    data class ReplyJumpUnavailable(val request: ReplyTarget) : ChatUiEvent
}
