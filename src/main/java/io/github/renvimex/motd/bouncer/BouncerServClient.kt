package io.github.renvimex.motd.bouncer

import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.service.ImmediateWireAcceptance
import io.github.renvimex.motd.service.SendAcceptance
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

private const val FIRST_REPLY_MS = 10_000L
private const val QUIET_MS = 700L

/**
 * Talks to soju's BouncerServ on a bouncer's root connection: one command at a time, its replies
 * gathered until BouncerServ falls quiet.
 */
@Singleton
class BouncerServClient @Inject constructor(private val sessions: BouncerServSessionProvider) {
    private val lock = Mutex()

    /** Sends [args] as one command, quoted where needed; [displayCommand] is what the result shows. */
    suspend fun run(rootNetworkId: Long, args: List<String>, displayCommand: String = args.joinToString(" ")): BouncerServResult =
        run(rootNetworkId, args.joinToString(" ") { if (it.isEmpty() || ' ' in it) "\"$it\"" else it }, displayCommand)

    /** Sends [command] as it stands (the console). */
    suspend fun run(rootNetworkId: Long, command: String, displayCommand: String = command): BouncerServResult = lock.withLock {
        val session = sessions.session(rootNetworkId) ?: return BouncerServResult.Disconnected(displayCommand)
        coroutineScope {
            val lines = Channel<String>(Channel.UNLIMITED)
            val collector = launch(start = CoroutineStart.UNDISPATCHED) {
                session.events.collect { event ->
                    if (event is IrcEvent.Disconnected) lines.close()
                    if (event is IrcEvent.ChatMessage && !event.isSelf && event.source.nick.equals("BouncerServ", ignoreCase = true)) lines.send(event.text)
                }
            }
            try {
                when (val sent = session.send(command)) {
                    is SendAcceptance.Rejected -> return@coroutineScope BouncerServResult.Failed(displayCommand, sent.reason)
                    is SendAcceptance.Accepted -> if (sent.wire != ImmediateWireAcceptance.SENT) return@coroutineScope BouncerServResult.Disconnected(displayCommand)
                }
                val replies = mutableListOf<String>()
                var wait = FIRST_REPLY_MS
                while (true) {
                    val line = withTimeoutOrNull(wait) { lines.receiveCatching() } ?: break
                    if (line.isClosed || !session.isCurrent()) return@coroutineScope BouncerServResult.Disconnected(displayCommand)
                    replies += line.getOrThrow()
                    wait = QUIET_MS
                }
                if (replies.isEmpty()) BouncerServResult.Timeout(displayCommand, replies) else BouncerServResult.Success(displayCommand, replies)
            } finally {
                collector.cancel()
            }
        }
    }

    /** Asks `help` for the command set this bouncer offers. */
    suspend fun probe(rootNetworkId: Long): BouncerServCapabilities? =
        (run(rootNetworkId, listOf("help")) as? BouncerServResult.Success)?.let { BouncerServCapabilities.fromHelp(it.replies) }
}

/** The flags of `channel update` for the fields that are set. */
fun ChannelCommandFields.flags(): List<String> = listOfNotNull(
    detached?.let { listOf("-detached", it.toString()) },
    relayDetached?.let { listOf("-relay-detached", it) },
    reattachOn?.let { listOf("-reattach-on", it) },
    detachAfter?.let { listOf("-detach-after", it) },
    detachOn?.let { listOf("-detach-on", it) },
).flatten()
