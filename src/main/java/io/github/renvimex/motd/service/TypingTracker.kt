/*
 * Tracks `+typing` client tags in both directions. `typers` follows the network's current client
 * and rebuilds the typing list from its TAGMSG events, with an expiry job per nick. `composing`
 * turns composer text into `active` or `done` tags, throttled per room through `lastActive`.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.canSendClientTag
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** `+typing` both ways: who is typing in a chat (an `active` lasts [TYPING_EXPIRY_MS]), and the user's own typing, throttled. */
@Singleton
class TypingTracker @Inject constructor(
    private val connections: ConnectionManager,
    private val clock: AppClock,
) {
    /**
     * Maps a room id to the time its last `active` was sent; the entry is cleared when `done` goes
     * out.
     */
    private val lastActive = ConcurrentHashMap<Long, Long>()

    /** The nicks typing in [room], in the order they started; follows the network's current session. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun typers(room: RoomEntity): Flow<List<String>> = connections.connectionStates
        .map { connections.clientFor(room.networkId) }
        .distinctUntilChanged()
        .flatMapLatest { client -> client?.let { typingIn(it, room.ircTarget) } ?: flowOf(emptyList()) }

    private fun typingIn(client: IrcClient, target: String): Flow<List<String>> = channelFlow {
        // Insertion order gives the list order. A nick that sends `active` again is removed and
        // re-added, so it moves to the end.
        val typing = LinkedHashMap<String, Job>()
        val lock = Mutex()
        // Collectors start from an empty list before any event arrives.
        send(emptyList())
        client.broadcastEvents.filterIsInstance<IrcEvent.Tagmsg>().collect { event ->
            val state = event.tags["+typing"] ?: return@collect
            // In a query the target is the user's own nick, so the chat is named by the sender.
            val chat = if (client.isupport.isChannel(event.target)) event.target else event.source.nick
            // Names are compared after the server's case normalization. The user's own typing is
            // ignored.
            if (event.isSelf || client.isupport.normalize(chat) != client.isupport.normalize(target)) return@collect
            val nick = event.source.nick
            lock.withLock {
                // Any new state cancels the old expiry, so `paused` or `done` removes the nick and
                // `active` restarts its 6-second timer.
                typing.remove(nick)?.cancel()
                if (state == "active") typing[nick] = launch {
                    delay(TYPING_EXPIRY_MS)
                    // The expiry takes the same mutex before it removes the nick and publishes.
                    lock.withLock {
                        typing.remove(nick)
                        send(typing.keys.toList())
                    }
                }
                send(typing.keys.toList())
            }
        }
    }

    /** The composer of [room] now holds [text]: `active` at most every [TYPING_THROTTLE_MS], `done` once it is cleared. */
    suspend fun composing(room: RoomEntity, text: String) {
        // With no client, no Ready state or no right to send the tag, nothing is sent and
        // `lastActive` is left as it was.
        val client = connections.clientFor(room.networkId) ?: return
        val ready = client.state.value as? IrcClientState.Ready ?: return
        if (!canSendClientTag(ready.caps, ready.isupport, "+typing")) return
        val now = clock.nowMillis()
        // Throttle example: last `active` at 10_000; at 12_000 the check 10_000 > 9_000 skips the
        // send, and at 13_000 it passes. `Long.MIN_VALUE` lets the first `active` through. Empty
        // text sends `done` only after an `active`.
        val state = when {
            text.isEmpty() -> if (lastActive.remove(room.id) != null) "done" else return
            (lastActive[room.id] ?: Long.MIN_VALUE) > now - TYPING_THROTTLE_MS -> return
            else -> "active".also { lastActive[room.id] = now }
        }
        // A failed send is ignored. `lastActive` was already set, so the next `active` still waits
        // out the throttle.
        runCatching { client.sendTyping(room.ircTarget, state) }
    }

    companion object {
        /**
         * An `active` from others counts for this long after its last refresh.
         */
        const val TYPING_EXPIRY_MS = 6_000L
        /**
         * This is shorter than the expiry, so a user who keeps typing refreshes the others' timers
         * before they run out.
         */
        const val TYPING_THROTTLE_MS = 3_000L
    }
}
