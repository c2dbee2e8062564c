package io.github.renvimex.motd.data.sync

import android.app.Application
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.HistoryGapEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.repo.ChatHistoryMediatorFactory
import io.github.renvimex.motd.data.repo.MESSAGE_PAGING_CONFIG
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.client.IrcDisconnectedException
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.stubserver.StandInServer
import java.lang.reflect.Proxy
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Discards every record without calling its fields lambda; the history tests in this package share
 * it.
 */
internal val quietLog = object : DiagnosticLogger {
    override fun record(category: String, event: String, fields: () -> Map<String, Any?>) = Unit
}

/** The connection service's one member these jobs use: the network's live client. */
internal fun connections(client: IrcClient?): ConnectionManager =
    Proxy.newProxyInstance(ConnectionManager::class.java.classLoader, arrayOf(ConnectionManager::class.java)) { _, m, _ ->
        if (m.name == "clientFor") client else error("unexpected ${m.name}")
    } as ConnectionManager

/** History pages from the stand-in bouncer become rows, gaps and older pages as the app asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistorySyncJobTest {
    private val db = testDb()
    private val loader = HistoryPageLoader(db, EventProcessor(db, BufferStore(db)), CanonicalTimelineStore(db, quietLog), quietLog)
    private val server = StandInServer().start().apply { addAccount("alice", "secret") }
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Every event Alice's client receives; say and setUp read it to wait on the server and discard
     * everything else.
     */
    private val heard = Channel<IrcEvent>(Channel.UNLIMITED)
    /**
     * Assigned in setUp, so a test that skips setUp fails on first use.
     */
    private lateinit var alice: IrcClient
    private lateinit var bob: IrcClient

    @After
    fun stop() {
        scope.cancel()
        server.stop()
        db.close()
    }

    private suspend fun connect(nick: String, events: Channel<IrcEvent>): IrcClient {
        val sasl = if (nick == "alice") SaslMechanism.PLAIN else SaslMechanism.NONE
        val client = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), nick, sasl = sasl, saslPassword = "secret"), SocketTransportFactory())
        scope.launch { runCatching { client.run(events) } }
        withTimeout(10_000) { client.state.first { it is IrcClientState.Ready } }
        // Each client joins #motd as soon as it is ready, and setUp then waits until Alice has
        // seen Bob's join.
        client.send(IrcMessage("JOIN", listOf("#motd")))
        return client
    }

    /** Bob says [lines] in #motd; returns once Alice has heard the last. */
    private suspend fun say(lines: IntRange) {
        for (i in lines) bob.send(IrcMessage("PRIVMSG", listOf("#motd", "line $i")))
        // Waiting for Alice's copy of the last line means every line is on the server before a
        // page is fetched. A missed line never ends the loop, and the timeout turns that into a
        // failure.
        withTimeout(10_000) { while ((heard.receive() as? IrcEvent.ChatMessage)?.text != "line ${lines.last}") Unit }
    }

    private suspend fun setUp(): Pair<Long, Long> {
        alice = connect("alice", heard)
        bob = connect("bob", Channel(Channel.UNLIMITED))
        withTimeout(10_000) { while ((heard.receive() as? IrcEvent.Joined)?.source?.nick != "bob") Unit }
        // The network and room rows are created only after both users are in the channel, and the
        // room id is what the loader and filler receive.
        val networkId = db.networkDao().insertLast(testNetwork())
        return networkId to BufferStore(db).ensure(networkId, "#motd", BufferType.CHANNEL, IrcIdentityRules("rfc1459")).id
    }

    private suspend fun texts(roomId: Long) = db.messageDao().historyRowsForMerge(roomId).map { it.text }

    @Test
    fun aPageThatMissesTheStoredRowsLeavesAGapThatTheFillerCloses() = runBlocking {
        val (networkId, roomId) = setUp()
        // Selector types come from Alice's negotiated history support and are passed to every
        // latest fetch.
        val types = (alice.historyAvailability as HistoryAvailability.Ready).referenceTypes
        suspend fun latest(limit: Int) = loader.fetchLatestPage(types, "#motd", limit, networkId, alice.historySource(), 10_000, false, roomId)
        say(1..3)
        assertEquals(3, latest(3).inserted)
        say(4..8)
        assertEquals(2, latest(2).inserted)
        val gaps = db.historyGapDao()
        val gap = gaps.forRoom(roomId).single()
        assertEquals(listOf("line 3", "line 7"), listOf(gap.olderEventId, gap.newerEventId).map { db.messageDao().byId(it!!)!!.text })
        assertFalse(db.bufferDao().observeById(roomId)!!.historyComplete)

        val filler = HistoryGapFillCoordinator(db.bufferDao(), connections(alice), gaps, loader)
        // MOVED: the filler fetched the missing lines through Alice's client, so the room holds 1
        // to 8, the gap is gone and the room is complete.
        assertEquals(GapFillProgress.MOVED, filler.fillGap(roomId, gap.id))
        assertEquals((1..8).map { "line $it" }, texts(roomId))
        assertTrue(gaps.forRoom(roomId).isEmpty() && db.bufferDao().observeById(roomId)!!.historyComplete)
        // A gap id that no longer exists returns DROPPED, and no fill stays marked in flight.
        assertEquals(GapFillProgress.DROPPED, filler.fillGap(roomId, gap.id))
        assertTrue(filler.fillsInFlight.value.isEmpty())

        // A gap whose newer edge names a msgid the server never sent is also dropped, but its row
        // stays, marked not recoverable.
        val lost = gaps.insert(HistoryGapEntity(roomId = roomId, olderMsgid = null, olderServerTime = 0, newerMsgid = "gone", newerServerTime = 1))
        assertEquals(GapFillProgress.DROPPED, filler.fillGap(roomId, lost))
        assertFalse(gaps.forRoom(roomId).single().recoverable)
        val offline = gaps.insert(HistoryGapEntity(roomId = roomId, olderMsgid = null, olderServerTime = 0, newerMsgid = null, newerServerTime = 1))
        // With no live client the fill reports FAILED.
        assertEquals(GapFillProgress.FAILED, HistoryGapFillCoordinator(db.bufferDao(), connections(null), gaps, loader).fillGap(roomId, offline))
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun theMediatorPagesOlderHistoryWhenTheTimelineRunsOut() = runBlocking {
        val (networkId, roomId) = setUp()
        say(1..4)
        val types = (alice.historyAvailability as HistoryAvailability.Ready).referenceTypes
        loader.fetchLatestPage(types, "#motd", 2, networkId, alice.historySource(), 10_000, true, roomId)
        assertEquals(listOf("line 3", "line 4"), texts(roomId))

        // An empty paging state with no loaded pages and no anchor.
        val state = PagingState<Int, TimelineEventEntity>(emptyList(), null, MESSAGE_PAGING_CONFIG, 0)
        val offline = ChatHistoryMediatorFactory(db, loader, connections(null)).create(roomId, MessageVisibilitySpec(), IrcIdentityRules())
        // Without a client, APPEND fails with IrcDisconnectedException instead of ending
        // pagination.
        assertTrue((offline.load(LoadType.APPEND, state) as MediatorResult.Error).throwable is IrcDisconnectedException)
        val mediator = ChatHistoryMediatorFactory(db, loader, connections(alice)).create(roomId, MessageVisibilitySpec(), IrcIdentityRules())
        assertFalse((mediator.load(LoadType.APPEND, state) as MediatorResult.Success).endOfPaginationReached)
        assertEquals((1..4).map { "line $it" }, texts(roomId))
        assertTrue((mediator.load(LoadType.APPEND, state) as MediatorResult.Success).endOfPaginationReached)
    }
}
