/*
 * Runs IrcClient against a fresh StandInServer over real sockets. It covers SASL registration,
 * echoes, nick changes, chat history, read markers, search, roster and list queries, bouncer
 * networks, TLS pinning, WebSocket and SOCKS transports, and failed registrations. Each connection
 * is a Session pairing a client with the unlimited channel its run loop fills. connect launches
 * that loop on the shared scope and waits for Ready, and next reads the channel forward to the
 * first matching event. stop cancels the scope, ending every run loop, before it stops the server.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.ext.ChatHistorySelectors
import io.github.renvimex.motd.irc.ext.SearchRequest
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.service.CertUntrustedException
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
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The IRC client against the stand-in bouncer, over real sockets (in Robolectric's sandbox, as the app runs it). */
@RunWith(RobolectricTestRunner::class)
class IrcClientServerTest {
    private lateinit var server: StandInServer
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private class Session(val client: IrcClient, val events: Channel<IrcEvent>)

    @Before
    fun start() {
        server = StandInServer().start()
        // Gives alice an account so SASL PLAIN can succeed.
        server.addAccount("alice", "secret")
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    private fun plain(port: Int = server.ircPort) = TransportEndpoint("127.0.0.1", port, tls = false)

    private fun alice(endpoint: TransportEndpoint = plain()) =
        IrcClientConfig(endpoint, "alice", sasl = SaslMechanism.PLAIN, saslUser = "alice", saslPassword = "secret")

    private suspend fun connect(config: IrcClientConfig): Session {
        val session = Session(IrcClient(config, SocketTransportFactory()), Channel(Channel.UNLIMITED))
        // runCatching keeps the exception thrown when the scope is cancelled inside the coroutine.
        // The unlimited channel never makes run suspend.
        scope.launch { runCatching { session.client.run(session.events) } }
        // A TimeoutCancellationException fails the test if Ready does not arrive within 10 s.
        withTimeout(10_000) { session.client.state.first { it is IrcClientState.Ready } }
        return session
    }

    /**
     * Every event before the match is discarded, so a later next cannot see it and the order of
     * next calls matters. reified lets the is T check work at run time.
     */
    private suspend inline fun <reified T : IrcEvent> Session.next(crossinline accept: (T) -> Boolean = { true }): T =
        withTimeout(10_000) {
            var event: IrcEvent
            do event = events.receive() while (!(event is T && accept(event)))
            event as T
        }

    private suspend fun Session.join(channel: String) {
        client.send(IrcMessage("JOIN", listOf(channel)))
        // The NAMES reply for the channel, compared without case, marks the join as complete.
        next<IrcEvent.Names> { it.channel.equals(channel, ignoreCase = true) }
    }

    @Test
    fun registersWithSaslJoinsAndExchangesMessagesWithEchoes() = runBlocking {
        val alice = connect(alice())
        val ready = alice.client.state.value as IrcClientState.Ready
        assertTrue("sasl" in ready.caps && "echo-message" in ready.caps)
        // rfc1459 casemapping makes the server treat #MOTD and #motd as one channel, which bob's
        // join below relies on.
        assertEquals("rfc1459", ready.isupport["CASEMAPPING"])
        val bob = connect(IrcClientConfig(plain(), "bob"))
        alice.join("#motd")
        bob.join("#MOTD")
        // Skips alice's own join event to find bob's.
        assertTrue(alice.next<IrcEvent.Joined> { !it.isSelf }.source.nick == "bob")
        bob.client.send(IrcMessage("PRIVMSG", listOf("#motd", "hi alice")))
        val incoming = alice.next<IrcEvent.ChatMessage> { it.source.nick == "bob" }
        assertEquals("hi alice", incoming.text)
        assertEquals("#motd", incoming.conversation)
        assertTrue(incoming.msgid != null && incoming.serverTime != null)
        // The label tag comes back on the echo, and the CTCP ACTION framing is parsed into kind
        // ACTION. For alice's own message the conversation is the target, bob.
        alice.client.send(IrcMessage("PRIVMSG", listOf("bob", "\u0001ACTION waves\u0001"), mapOf("label" to "out-1")))
        val echo = alice.next<IrcEvent.ChatMessage> { it.isSelf }
        assertEquals(Triple("out-1", IrcEvent.ChatKind.ACTION, "bob"), Triple(echo.label, echo.kind, echo.conversation))
        // For the receiver, a private message's conversation is the sender's nick.
        assertEquals("alice", bob.next<IrcEvent.ChatMessage> { it.kind == IrcEvent.ChatKind.ACTION }.conversation)
        // A nick change is the client's own for it, and someone else's for the others.
        bob.client.send(IrcMessage("NICK", listOf("robert")))
        assertEquals("robert", bob.next<IrcEvent.NickChanged> { it.isSelf }.newNick)
        assertEquals("bob", alice.next<IrcEvent.NickChanged> { !it.isSelf }.source.nick)
    }

    @Test
    fun historyPagesReadMarkersAndSearchComeFromWhatTheServerHolds() = runBlocking {
        val alice = connect(alice())
        val bob = connect(IrcClientConfig(plain(), "bob"))
        alice.join("#motd")
        bob.join("#motd")
        for (i in 1..5) bob.client.send(IrcMessage("PRIVMSG", listOf("#motd", "line $i")))
        // Waiting for all five lines to reach alice ensures the server holds them before history
        // is queried.
        repeat(5) { alice.next<IrcEvent.ChatMessage> { it.source.nick == "bob" } }
        // LATEST with limit 3 returns the newest three lines, oldest first.
        val latest = alice.client.chathistory(ChatHistoryRequest(ChatHistoryRequest.Subcommand.LATEST, "#motd", 3))
        val texts = (latest as ChatHistoryResponse.Messages).events.filterIsInstance<IrcEvent.ChatMessage>()
        assertEquals(listOf("line 3", "line 4", "line 5"), texts.map { it.text })
        // Keeps only the test's own lines, since history may hold other chat messages.
        val all = (alice.client.chathistory(ChatHistoryRequest(ChatHistoryRequest.Subcommand.LATEST, "#motd", 10)) as ChatHistoryResponse.Messages)
            .events.filterIsInstance<IrcEvent.ChatMessage>().filter { it.text.startsWith("line") }
        val between = alice.client.chathistory(
            ChatHistoryRequest(
                ChatHistoryRequest.Subcommand.BETWEEN, "#motd", 10,
                ChatHistorySelectors.msgid(all.first().msgid!!), ChatHistorySelectors.msgid(all.last().msgid!!),
            ),
        ) as ChatHistoryResponse.Messages
        assertEquals(listOf("line 2", "line 3", "line 4"), between.events.filterIsInstance<IrcEvent.ChatMessage>().map { it.text })
        val targets = alice.client.chathistory(
            ChatHistoryRequest(ChatHistoryRequest.Subcommand.TARGETS, "", 10, ChatHistorySelectors.timestamp(0), ChatHistorySelectors.timestamp(System.currentTimeMillis() + 60_000)),
        ) as ChatHistoryResponse.Targets
        assertTrue(targets.targets.any { it.name == "#motd" && it.latestMessageTime == all.last().serverTime })
        assertTrue(alice.client.historyAvailability is HistoryAvailability.Ready)

        alice.client.markRead("#motd", all[2].serverTime!!)
        // Marking read at the third line's time makes the server send back a ReadMarker with the
        // same timestamp.
        assertEquals(all[2].serverTime, alice.next<IrcEvent.ReadMarker> { it.target == "#motd" && it.timestamp != null }.timestamp)

        val hits = alice.client.search(SearchRequest(target = "#motd", text = "line 4"))
        // search returns raw IrcMessages, so the text is the last parameter of each PRIVMSG.
        assertEquals(listOf("line 4"), hits.messages.filter { it.command == "PRIVMSG" }.map { it.params.last() })
    }

    @Test
    fun rostersLookupsAndTheBouncerNetworksAnswerFromLiveState() = runBlocking {
        val alice = connect(alice())
        val bob = connect(IrcClientConfig(plain(), "bob"))
        alice.join("#motd")
        bob.join("#motd")
        val roster = alice.client.whox("#motd")
        assertTrue(roster.completed)
        assertEquals(setOf("alice", "bob"), roster.rows.map { it.nick }.toSet())
        // Only alice logged in through SASL, and her roster row carries the account name.
        assertEquals("alice", roster.rows.single { it.nick == "alice" }.account)
        val whois = alice.client.whois("BOB")
        // The lookup by "BOB" in capitals is still answered, and the reply ends with numeric 318,
        // end of WHOIS.
        assertEquals("318", whois.last().command)
        // Exactly two users are in #motd, so minUsers 2 lists it and 3 does not.
        assertTrue(alice.client.listChannels(minUsers = 2).any { it.channel == "#motd" && it.users == 2 })
        assertTrue(alice.client.listChannels(minUsers = 3).none { it.channel == "#motd" })

        // A bouncerRoot connection is used for the bouncer network commands. The listing then
        // holds at least the existing network plus the one just added.
        val root = connect(alice().copy(bouncerRoot = true))
        val netId = root.client.addBouncerNetwork(mapOf("name" to "Other", "host" to "irc.other.test"))
        val networks = root.client.listBouncerNetworks()
        assertEquals("Other", networks.single { it.netId == netId }.attrs["name"])
        assertTrue(networks.size >= 2)
    }

    @Test
    fun aSelfSignedCertificateIsRefusedUntilPinnedAndTheOtherTransportsConnect() = runBlocking {
        val tls = TransportEndpoint("127.0.0.1", server.tlsPort, tls = true)
        val refused = IrcClient(alice(tls), SocketTransportFactory())
        try {
            // run throws instead of reaching Ready. The exception carries the server's
            // fingerprint, and changed is false for a certificate with no earlier pin.
            refused.run(Channel(Channel.UNLIMITED))
            fail("an unpinned self-signed certificate must be refused")
        } catch (e: CertUntrustedException) {
            assertEquals(server.certificateSha256, e.sha256)
            assertFalse(e.changed)
        }
        assertTrue(refused.state.value is IrcClientState.Failed)
        // Pinning the server's SHA-256 lets the same TLS endpoint connect.
        connect(alice(tls.copy(pinnedSha256 = server.certificateSha256)))
        // Setting wsUrl switches the same config to the WebSocket port.
        connect(alice(plain().copy(wsUrl = "ws://127.0.0.1:${server.wsPort}/")))
        // The host name localhost is reached through the SOCKS proxy, and probeLiveness must
        // succeed within 5 s.
        val proxied = connect(IrcClientConfig(TransportEndpoint("localhost", server.ircPort, tls = false, proxyHost = "127.0.0.1", proxyPort = server.socksPort), "carol"))
        assertTrue(proxied.client.probeLiveness(5_000))
    }

    @Test
    fun aRefusedPasswordFailsForGoodAndATakenNickFallsBack() = runBlocking {
        val wrong = IrcClient(alice().copy(saslPassword = "nope"), SocketTransportFactory())
        // A wrong password makes run return, not throw, leaving a fatal Failed state.
        wrong.run(Channel(Channel.UNLIMITED))
        assertEquals(IrcClientState.Failed("SASL failed", fatal = true), wrong.state.value)
        connect(IrcClientConfig(plain(), "dave"))
        val second = connect(IrcClientConfig(plain(), "dave"))
        // The second client asking for dave gets dave_ after the server refuses the taken nick.
        assertEquals("dave_", (second.client.state.value as IrcClientState.Ready).nick)
    }
}
