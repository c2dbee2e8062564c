package io.github.renvimex.motd.ui.channelinfo

/**
 * A one-shot result of a channel tool action.
 */
sealed interface ChannelToolEvent {
    /** The command was sent. */
    data class Sent(
        val summary: ChannelToolSummary,
        val arg: String? = null,
    ) : ChannelToolEvent

    /** An invite request was sent. */
    data class InviteRequestSent(
        val nick: String,
        val channel: String,
    ) : ChannelToolEvent

    /**
     * Sent as its own event, apart from NotConnected, so the two outcomes can be told apart.
     */
    data object InviteSendFailed : ChannelToolEvent

    /** No connection to send the command on. */
    data object NotConnected : ChannelToolEvent
}
