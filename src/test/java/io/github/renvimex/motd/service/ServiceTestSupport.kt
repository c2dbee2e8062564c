package io.github.renvimex.motd.service

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.MotdApplication
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.testMessage
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf

/** A ConnectionManager whose sessions the test sets; it reports what it is asked on [calls]. */
class FakeConnectionManager : ConnectionManager {
    /**
     * Tests write states and clients directly; connectionStates and clientFor only read them back.
     */
    val states = MutableStateFlow<Map<Long, IrcClientState>>(emptyMap())
    val activity = MutableStateFlow(ConnectionActivitySnapshot(initializationComplete = true))
    val clients = mutableMapOf<Long, IrcClient>()
    /**
     * Unlimited, so recording a call never suspends; a test reads the strings back in call order.
     */
    val calls = Channel<String>(Channel.UNLIMITED)
    /**
     * Starts as a rejection, so sendMessage fails unless a test sets sendResult.
     */
    var sendResult: SendAcceptance = SendAcceptance.Rejected("not connected")
    var onConnect: (Long) -> Unit = {}
    override val connectionStates get() = states
    override val connectionActivity get() = activity
    override val channelJoinOutcomes = emptyFlow<ChannelJoinOutcome>()
    override val certPrompts = MutableStateFlow(emptyList<CertPrompt>())
    override fun clientFor(networkId: Long) = clients[networkId]
    /**
     * Records the call first, then runs the onConnect hook with the network id.
     */
    override suspend fun connect(networkId: Long) = calls.send("connect $networkId").also { onConnect(networkId) }
    override suspend fun disconnect(networkId: Long) = Unit
    override suspend fun ensureQueryBuffer(networkId: Long, nick: String) = 0L
    override suspend fun ensureServerBuffer(networkId: Long) = 0L
    /**
     * Returns whatever sendResult holds when the call runs; the recorded string holds the buffer
     * id and the text as given.
     */
    override suspend fun sendMessage(bufferId: Long, text: String) = sendResult.also { calls.send("send $bufferId $text") }
    override suspend fun joinChannel(networkId: Long, channel: String, key: String?) = calls.send("join $networkId $channel")
    override suspend fun trustCert(prompt: CertPrompt) = Unit
    override fun dismissCertPrompt(prompt: CertPrompt) = Unit
    /**
     * Reading historyResync throws, so a test that reaches it fails at once.
     */
    override val historyResync: HistoryResyncController get() = error("unused")
}

/**
 * A Ready state advertising message-tags and draft/read-marker, for tests that need a connected
 * network with those capabilities.
 */
val ready = IrcClientState.Ready("alice", setOf("message-tags", "draft/read-marker"), emptyMap())

val app: MotdApplication get() = ApplicationProvider.getApplicationContext()

/** A ReplyReceiver as the app's component injects it: its fields are the component's singletons. */
fun injected(): ReplyReceiver = ReplyReceiver().also { (app.generatedComponent() as ReplyReceiver_GeneratedInjector).injectReplyReceiver(it) }

val shadowNotifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

suspend fun MotdDatabase.chat(name: String, type: BufferType = BufferType.CHANNEL, networkId: Long? = null): RoomEntity {
    val net = networkId ?: networkDao().insertLast(testNetwork())
    // The stored name is lowercased while displayName keeps the given case. Without a networkId,
    // each call inserts a fresh test network, so two chats made that way sit on different
    // networks.
    return bufferDao().rawById(bufferDao().insert(RoomEntity(networkId = net, name = name.lowercase(), displayName = name, type = type, joined = true)))!!
}

/**
 * copy puts the id that insertAll assigned onto the returned entity, so callers can compare it
 * with stored rows.
 */
suspend fun MotdDatabase.incoming(room: RoomEntity, text: String, mention: Boolean = false, time: Long = System.currentTimeMillis()): TimelineEventEntity =
    testMessage(room.id, time, text, mention = mention).let { it.copy(id = messageDao().insertAll(listOf(it)).single()) }

/**
 * Polls every 20 ms until probe returns non-null, and fails with a timeout after 10 s. A probe
 * that never holds throws rather than hanging.
 */
suspend fun <T : Any> eventually(probe: suspend () -> T?): T = withTimeout(10_000) {
    var value = probe()
    while (value == null) {
        delay(20)
        value = probe()
    }
    value
}

/** A client of the stand-in server, Ready, with its critical events drained into [events]. */
class Session(val client: IrcClient, val events: Channel<IrcEvent>) {
    suspend fun join(channel: String) {
        client.send(IrcMessage("JOIN", listOf(channel)))
        // Returns once the NAMES reply for the channel arrives, matched ignoring case, so the
        // membership list is complete before the caller goes on.
        next<IrcEvent.Names> { it.channel.equals(channel, ignoreCase = true) }
    }

    /**
     * Takes events in order and discards any that are not a T or fail accept. Discarded events are
     * gone for later calls, and the wait gives up after 10 s.
     */
    suspend inline fun <reified T : IrcEvent> next(crossinline accept: (T) -> Boolean = { true }): T = withTimeout(10_000) {
        var event: IrcEvent
        do event = events.receive() while (!(event is T && accept(event)))
        event as T
    }
}

suspend fun StandInServer.session(nick: String, scope: CoroutineScope): Session {
    val session = Session(IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", ircPort, tls = false), nick), SocketTransportFactory()), Channel(Channel.UNLIMITED))
    // runCatching keeps the client's failure or cancellation from reaching the scope.
    scope.launch { runCatching { session.client.run(session.events) } }
    // Returns only after Ready, so callers can send straight away.
    withTimeout(10_000) { session.client.state.first { it is IrcClientState.Ready } }
    return session
}

/**
 * Adapts a Boolean condition to eventually by turning false into null.
 */
suspend fun until(condition: suspend () -> Boolean) = eventually { condition().takeIf { it } }
