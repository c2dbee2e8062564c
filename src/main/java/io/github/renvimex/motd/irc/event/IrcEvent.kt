package io.github.renvimex.motd.irc.event

import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.proto.Prefix

/** What an IRC client reports of its session, in the order the server sent it. */
sealed interface IrcEvent {
    /** A line no other event describes (numerics, CAP, ERROR, unknown commands). */
    data class Raw(val message: IrcMessage) : IrcEvent

    enum class StandardReplySeverity { FAIL, WARN, NOTE }

    data class StandardReply(
        val severity: StandardReplySeverity,
        val commandName: String,
        val code: String,
        val context: List<String>,
        val description: String,
        val tags: Map<String, String> = emptyMap(),
    ) : IrcEvent

    data class Disconnected(val reason: String?) : IrcEvent

    enum class ChatKind { PRIVMSG, NOTICE, ACTION }

    /** PRIVMSG, NOTICE or CTCP ACTION; [target] is the channel or the nick it was sent to. */
    data class ChatMessage(
        val source: Prefix,
        val target: String,
        val text: String,
        val kind: ChatKind = ChatKind.PRIVMSG,
        val isSelf: Boolean = false,
        val tags: Map<String, String> = emptyMap(),
        val isChannel: Boolean = false,
        /** The type of the batch that carried the line (`chathistory`, `znc.in/playback`, `netsplit`...). */
        val batchType: String? = null,
    ) : IrcEvent {
        val msgid: String? get() = tags["msgid"]
        val serverTime: Long? get() = IrcMessage("", tags = tags).serverTime
        val account: String? get() = tags["account"]
        val isBot: Boolean get() = "bot" in tags || "draft/bot" in tags
        val replyTo: String? get() = tags["+draft/reply"] ?: tags["+reply"]
        val label: String? get() = tags["label"]
        /** The conversation this line belongs to, seen from this client: the channel, or the other party's nick. */
        val conversation: String get() = if (isChannel || isSelf) target else source.nick
    }

    /** A CTCP request or reply other than ACTION (DCC offers arrive this way). */
    data class Ctcp(
        val source: Prefix,
        val target: String,
        val command: String,
        val args: String,
        val isReply: Boolean,
        val tags: Map<String, String> = emptyMap(),
    ) : IrcEvent

    data class Tagmsg(val source: Prefix, val target: String, val isSelf: Boolean, val tags: Map<String, String>) : IrcEvent

    data class Joined(
        val channel: String,
        val isSelf: Boolean,
        val source: Prefix,
        val account: String? = null,
        val realname: String? = null,
        val tags: Map<String, String> = emptyMap(),
    ) : IrcEvent

    data class Parted(val channel: String, val isSelf: Boolean, val source: Prefix, val reason: String?, val tags: Map<String, String> = emptyMap()) : IrcEvent

    data class Quit(val source: Prefix, val reason: String?, val tags: Map<String, String> = emptyMap()) : IrcEvent

    data class Kicked(
        val channel: String,
        val nick: String,
        val isSelf: Boolean,
        val source: Prefix,
        val reason: String?,
        val tags: Map<String, String> = emptyMap(),
    ) : IrcEvent

    data class NickChanged(val source: Prefix, val newNick: String, val isSelf: Boolean, val tags: Map<String, String> = emptyMap()) : IrcEvent

    /** away-notify: [message] is null when the user came back. */
    data class AwayChanged(val source: Prefix, val message: String?, val isSelf: Boolean) : IrcEvent

    data class AccountChanged(val source: Prefix, val account: String?) : IrcEvent

    data class ModeChanged(
        val target: String,
        val source: Prefix?,
        val modes: String,
        val args: List<String>,
        val tags: Map<String, String> = emptyMap(),
    ) : IrcEvent

    /** A TOPIC change, or the topic a server reports on join (332) when [source] is null. */
    data class Topic(val channel: String, val topic: String, val source: Prefix?, val tags: Map<String, String> = emptyMap()) : IrcEvent

    data class Invited(val channel: String, val nick: String, val isSelf: Boolean, val source: Prefix, val tags: Map<String, String> = emptyMap()) : IrcEvent

    data class NamesMember(val nick: String, val prefixes: String, val user: String? = null, val host: String? = null)

    /** A complete NAMES reply (353 lines up to 366). */
    data class Names(val channel: String, val members: List<NamesMember>) : IrcEvent

    /** One 354 row of a WHOX query sent as `%tcuhnfar,<token>`. */
    data class WhoxRow(
        val token: Int,
        val channel: String?,
        val user: String?,
        val host: String?,
        val nick: String,
        val flags: String?,
        val account: String?,
        val realname: String?,
    ) : IrcEvent

    data class WhoxComplete(val mask: String) : IrcEvent

    data class ReadMarker(val target: String, val timestamp: Long?) : IrcEvent

    data class ReadMarkerCapabilityChanged(val available: Boolean) : IrcEvent

    data class MonitorOnline(val targets: List<Prefix>) : IrcEvent

    data class MonitorOffline(val nicks: List<String>) : IrcEvent

    /** 471, 473, 474, 475 or 477 for a JOIN. */
    data class JoinRejected(val channel: String, val code: String, val reason: String) : IrcEvent

    data class Redacted(val target: String, val msgid: String, val source: Prefix, val reason: String?, val tags: Map<String, String> = emptyMap()) : IrcEvent
}
