package io.github.renvimex.motd.data.sync

import android.app.Application
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.proto.Prefix
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventProcessorTest {
    private val db = testDb()
    private val processor = EventProcessor(db, BufferStore(db))
    private val server = StandInServer().start().apply { addAccount("alice", "secret") }
    /**
     * SupervisorJob keeps one client's failure from cancelling the other client's run loop.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        // Clients stop first, then the server they talk to, then the database the processor
        // writes.
        scope.cancel()
        server.stop()
        db.close()
    }

    private suspend fun connect(nick: String, events: Channel<IrcEvent>): IrcClient {
        // Only alice has an account on the server, so only she authenticates with SASL PLAIN.
        val sasl = if (nick == "alice") SaslMechanism.PLAIN else SaslMechanism.NONE
        val config = IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), nick, sasl = sasl, saslPassword = "secret")
        val client = IrcClient(config, SocketTransportFactory())
        // run reads until the connection ends; runCatching keeps the cancel in stop() or a dropped
        // socket from being thrown out of the launched coroutine.
        scope.launch { runCatching { client.run(events) } }
        withTimeout(10_000) { client.state.first { it is IrcClientState.Ready } }
        return client
    }

    @Test
    fun whatTheServerSendsBecomesChatsMessagesMembersReactionsRedactionsAndTopics() = runBlocking {
        val networkId = db.networkDao().insertLast(testNetwork())
        // Unlimited buffers let clients deliver events without waiting on a reader, so Bob's
        // channel can go unread.
        val events = Channel<IrcEvent>(Channel.UNLIMITED)
        val alice = connect("alice", events)
        val bob = connect("bob", Channel(Channel.UNLIMITED))
        val notified = mutableListOf<String>()
        // Gives the processor Alice's current state (nick and casemapping) before any event, then
        // processes events in arrival order and collects notification texts until the condition
        // holds. A condition that never holds ends in a timeout after 10 s.
        suspend fun pump(until: suspend () -> Boolean) = withTimeout(10_000) {
            processor.onState(networkId, alice.state.value)
            while (!until()) {
                processor.process(networkId, events.receive()).forEach { notified += it.text }
            }
        }
        val buffers = db.bufferDao()
        val messages = db.messageDao()
        // Buffer names are stored in rfc1459-normalised form, so lookups normalise first.
        suspend fun room(name: String) = buffers.byName(networkId, IrcIdentityRules("rfc1459").normalize(name))
        suspend fun texts(name: String) = room(name)?.let { r -> messages.historyRowsForMerge(r.id).map { "${it.kind} ${it.sender} ${it.text}" } }.orEmpty()

        alice.send(IrcMessage("JOIN", listOf("#motd")))
        // Before the JOIN is processed the room does not exist, so id 0 is used, which matches no
        // members.
        pump { db.memberDao().allNow(room("#motd")?.id ?: 0).size == 1 }
        assertTrue(room("#motd")!!.joined)
        bob.send(IrcMessage("JOIN", listOf("#motd")))
        pump { db.memberDao().allNow(room("#motd")!!.id).size == 2 }

        bob.send(IrcMessage("PRIVMSG", listOf("#motd", "hi Alice!")))
        bob.send(IrcMessage("PRIVMSG", listOf("alice", "psst")))
        // The private line creates a QUERY buffer named after bob. Both it and the highlight in
        // #motd produce a notification.
        pump { room("bob") != null }
        assertEquals(listOf("hi Alice!", "psst"), notified)
        val greeting = messages.historyRowsForMerge(room("#motd")!!.id).single { it.kind == MessageKind.PRIVMSG }
        assertTrue(greeting.hasMention && greeting.msgid != null)
        assertEquals(BufferType.QUERY, room("bob")!!.type)

        // The outgoing line is stored with pending label l1 before it is sent. Processing the
        // server's labelled reply gives the row its msgid and clears the label.
        val planned = processor.persistOutgoingPlan(room("#motd")!!.id, "alice", listOf(OutgoingEventPlan("l1", "hello", MessageKind.PRIVMSG, null)), null, null, null)
        alice.send(IrcMessage("PRIVMSG", listOf("#motd", "hello"), mapOf("label" to "l1")))
        pump { messages.byId(planned.single().eventId)?.msgid != null }
        assertNull(messages.byId(planned.single().eventId)!!.pendingLabel)

        // A reaction arrives as a TAGMSG whose +draft/reply tag names the greeting's msgid; the
        // redaction below also removes it.
        bob.send(IrcMessage("TAGMSG", listOf("#motd"), mapOf("+draft/react" to "👍", "+draft/reply" to greeting.msgid!!)))
        pump { db.reactionDao().observeFor(greeting.bufferId, listOf(greeting.msgid!!)).first().isNotEmpty() }
        bob.send(IrcMessage("REDACT", listOf("#motd", greeting.msgid!!, "oops")))
        alice.send(IrcMessage("TOPIC", listOf("#motd", "motd talk")))
        pump { room("#motd")?.topic != null }
        bob.send(IrcMessage("PART", listOf("#motd", "bye")))
        pump { db.memberDao().allNow(greeting.bufferId).size == 1 }
        assertEquals("REDACTED", messages.byId(greeting.id)!!.kind.name)
        assertTrue(db.reactionDao().observeFor(greeting.bufferId, listOf(greeting.msgid!!)).first().isEmpty())
        assertEquals("motd talk" to "alice", room("#motd")!!.let { it.topic to it.topicSetBy })
        // JOIN rows have empty text. The redacted greeting is filtered out, and psst lives in the
        // query buffer, not #motd.
        assertEquals(
            listOf("JOIN alice ", "JOIN bob ", "PRIVMSG alice hello", "TOPIC alice motd talk", "PART bob bye"),
            texts("#motd").filter { !it.startsWith("REDACTED") },
        )
    }

    @Test
    fun messagesAreKeptOnceCountedAsUnreadAndHighlightedByNick() = runBlocking {
        val networkId = db.networkDao().insertLast(testNetwork())
        // Under rfc1459 casemapping [ and ] fold to { and }, so the nick Me[x] matches the me{X}
        // in the lines below.
        processor.onState(networkId, IrcClientState.Ready("Me[x]", emptySet(), mapOf("CASEMAPPING" to "rfc1459")))
        // The time tag takes its seconds from the msgid's last digit, so m0, m1 and m2 are one
        // second apart.
        fun line(text: String, msgid: String) = IrcEvent.ChatMessage(
            Prefix("bob"), "#c", text, tags = mapOf("msgid" to msgid, "time" to "2026-01-01T00:00:0${msgid.last()}.000Z"), isChannel = true,
        )
        // Same msgid twice: the first call stores the line and returns one notification, the
        // repeat returns none.
        assertEquals(1, processor.process(networkId, line("me{X}: ping", "m1")).size)
        assertTrue(processor.process(networkId, line("me{X}: ping", "m1")).isEmpty())
        val room = db.bufferDao().byName(networkId, "#c")!!
        // m1 is already stored, so only m0 and m2 of the three history lines are inserted, and the
        // page reports them as its oldest and newest.
        val page = processor.ingestHistory(networkId, room.id, listOf(line("older", "m0"), line("me{X}: ping", "m1"), line("named mex", "m2")))
        assertEquals(2, page.inserted)
        assertEquals("m0" to "m2", page.oldest?.msgid to page.newest?.msgid)
        val row = db.bufferDao().observeChatList().first().single { it.bufferId == room.id }
        // All three rows are unread, but only m1 mentions the nick.
        assertEquals(3 to 1, row.unreadCount to row.mentionCount)
        val unstamped = IrcEvent.ChatMessage(Prefix("bob"), "#c", "lol", isChannel = true) // no msgid, no server-time: said twice, kept twice
        assertEquals(2, (processor.process(networkId, unstamped) + processor.process(networkId, unstamped)).size)
        // mentions matches whole words and ignores case, so mex does not count as me, while ME
        // followed by a comma does.
        assertFalse(mentions("mex", "me", IrcIdentityRules()))
        assertTrue(mentions("hey ME, hi", "me", IrcIdentityRules()))
    }
}
