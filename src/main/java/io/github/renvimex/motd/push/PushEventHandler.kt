/*
 * Turns one pushed IRC line into the same chat event the live socket would produce. handle decodes
 * the bytes, strips the trailing CR/LF, parses the line and maps it through eventFor. It records a
 * diagnostic for every payload. Only a PRIVMSG or NOTICE that has a prefix and a target is
 * forwarded to the shared event sink.
 */
package io.github.renvimex.motd.push

import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.IrcEventSink
import javax.inject.Inject
import javax.inject.Singleton

/** A push from soju carries one IRC line (a message to us or a mention); it is stored and notified as if it came over the socket. */
@Singleton
class PushEventHandler @Inject constructor(
    private val eventSink: IrcEventSink,
    private val diagnostics: DiagnosticLogger,
) {
    suspend fun handle(networkId: Long, payload: ByteArray) {
        // A payload that does not parse becomes null instead of throwing, so it is only logged as
        // payload_ignored.
        val message = runCatching { IrcMessage.parse(payload.decodeToString().trimEnd('\r', '\n')) }.getOrNull()
        val event = message?.let(::eventFor)
        diagnostics.record("push", if (event == null) "payload_ignored" else "message") { mapOf("network" to networkId, "command" to message?.command) }
        event?.let { eventSink.handleConnectionEvent(networkId, it) }
    }

    private fun eventFor(message: IrcMessage): IrcEvent? {
        if (message.command != "PRIVMSG" && message.command != "NOTICE") return null
        val source = message.prefix ?: return null
        val target = message.params.getOrNull(0) ?: return null
        val text = message.params.getOrNull(1).orEmpty()
        // Leading status sigils are skipped before the channel test, so "@#ops" trims to "#ops"
        // and counts as a channel, while a nick target does not.
        val channel = target.trimStart('@', '+', '%', '~', '&').firstOrNull()?.let { it == '#' || it == '&' } == true
        val action = text.startsWith("\u0001ACTION ")
        val kind = when {
            action -> IrcEvent.ChatKind.ACTION
            message.command == "NOTICE" -> IrcEvent.ChatKind.NOTICE
            else -> IrcEvent.ChatKind.PRIVMSG
        }
        return IrcEvent.ChatMessage(source, target, if (action) text.removePrefix("\u0001ACTION ").trimEnd('\u0001') else text, kind, false, message.tags, channel)
    }
}
