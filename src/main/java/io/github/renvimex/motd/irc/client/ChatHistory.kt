package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage

/** One draft/chathistory request; [from] and [to] are selectors built with `ChatHistorySelectors`, `*` when absent. */
data class ChatHistoryRequest(
    val subcommand: Subcommand,
    val target: String,
    val limit: Int,
    val from: String? = null,
    val to: String? = null,
) {
    enum class Subcommand { LATEST, BEFORE, AFTER, AROUND, BETWEEN, TARGETS }

    fun toMessage(): IrcMessage = IrcMessage(
        command = "CHATHISTORY",
        params = when (subcommand) {
            Subcommand.TARGETS -> listOf("TARGETS", from ?: "*", to ?: "*", limit.toString())
            Subcommand.BETWEEN -> listOf("BETWEEN", target, from ?: "*", to ?: "*", limit.toString())
            else -> listOf(subcommand.name, target, from ?: "*", limit.toString())
        },
    )
}

sealed interface ChatHistoryResponse {
    /** The events of one history page, oldest first, as the server sent them. */
    data class Messages(val events: List<IrcEvent>) : ChatHistoryResponse

    data class Targets(val targets: List<ChatHistoryTarget>) : ChatHistoryResponse
}

/** A point in a conversation's history, by message id and server time. */
data class ChatHistoryReference(val msgid: String?, val serverTime: Long?)

/** A conversation the server has history for, with the time of its latest message. */
data class ChatHistoryTarget(val name: String, val latestMessageTime: Long?)

enum class HistoryReferenceType { MSGID, TIMESTAMP }

sealed interface HistoryAvailability {
    data object NegotiatingOrOffline : HistoryAvailability

    data object Unsupported : HistoryAvailability

    /** [maxLimit] 0 means the server sets no limit. */
    data class Ready(val maxLimit: Int, val referenceTypes: Set<HistoryReferenceType>) : HistoryAvailability
}
