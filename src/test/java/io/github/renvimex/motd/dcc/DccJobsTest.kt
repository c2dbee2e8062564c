/*
 * Drives the whole app through DCC transfers, using a second IrcClient, bob, on the same local
 * StandInServer as the onboarded app. For an incoming offer, bob advertises a loopback
 * ServerSocket. The test plays the sender on that socket and reads back the receiver's
 * acknowledgements, then checks the transfer row and the written file. For an outgoing file, the
 * test works the chat UI to attach a file, catches the offer from bob's broadcast events and
 * connects to the advertised address as the receiver. bob's messages reach the app only after
 * start has onboarded the app and brought bob to Ready.
 */
package io.github.renvimex.motd.dcc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.data.db.DccTransferEntity
import io.github.renvimex.motd.data.db.DccTransferState
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** DCC from the program's start: bob, a second client of the stand-in, offers files to the app's nick. */
@RunWith(RobolectricTestRunner::class)
class DccJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * outerRule makes FreshPreferences wrap the activity rule, so preferences are reset before
     * MainActivity launches and restored after it closes.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop
     * shuts down.
     */
    private val server = StandInServer().start()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    /**
     * bob connects over plain TCP with nick bob, but nothing runs until start launches bob.run.
     */
    private val bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
    private val listening = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    /**
     * The getter fetches the controller from the app graph on each use.
     */
    private val controller get() = app.graph.dccTransferController()

    @After
    fun stop() {
        // The listener is closed first, then cancelling the scope ends bob's run loop and the
        // collectors, and the server stops last.
        listening.close()
        scope.cancel()
        server.stop()
    }

    private fun start(): Long {
        app.onboard(server.ircPort, tls = false)
        val network = app.awaitReady()
        app.finish()
        // runCatching keeps the exception from a cancelled or dropped connection inside this
        // coroutine. The unlimited channel is never read, so bob never suspends on delivering
        // events.
        scope.launch { runCatching { bob.run(Channel<IrcEvent>(Channel.UNLIMITED)) } }
        // Blocks until bob has registered, so later PRIVMSGs are not sent on a half-open
        // connection.
        app.io { bob.state.first { it is IrcClientState.Ready } }
        return network
    }

    private fun bobSays(text: String) = app.io { bob.send(IrcMessage("PRIVMSG", listOf("newbie", text))) }

    /**
     * A CTCP DCC SEND with file name, integer address, the listener's port and the size. A nonzero
     * port makes the app connect out to listening.
     */
    private fun offer(size: Int) = bobSays("\u0001DCC SEND report.bin 2130706433 ${listening.localPort} $size\u0001")

    /**
     * Takes only the first emission, a snapshot of the current rows.
     */
    private fun transfers(): List<DccTransferEntity> = app.io { controller.observeAll().first() }

    private fun awaitOffer(): DccTransferEntity {
        // Polls up to 30 s, and single() then fails if the offer produced more than one row.
        app.waitUntil(30_000) { transfers().isNotEmpty() }
        return transfers().single()
    }

    @Test
    fun anAcceptedOfferArrivesWhole() {
        start()
        // A fixed seed makes the 700,000 bytes the same on every run.
        val data = Random(17).nextBytes(700_000)
        offer(data.size)
        val offered = awaitOffer()
        // The offer also lands in bob's query buffer as one DCC_TRANSFER message whose text is the
        // file name. The !! fails the test if no buffer named bob exists.
        val item = app.io { app.graph.database().messageDao().historyRowsForMerge(app.graph.database().bufferDao().byName(offered.networkId, "bob")!!.id) }
        assertEquals(listOf(MessageKind.DCC_TRANSFER to "report.bin"), item.map { it.kind to it.text })
        val destination = File.createTempFile("dcc", ".bin").apply { deleteOnExit() }
        shadowOf(rule.activity.contentResolver).registerOutputStreamSupplier(Uri.fromFile(destination)) { destination.outputStream() } // Robolectric's resolver writes no file of its own
        app.io { controller.accept(offered.id, Uri.fromFile(destination)) }
        // accept blocks until the app connects after controller.accept. DataInputStream.readInt
        // reads 4-byte big-endian counts, and the loop ends only when the count equals the full
        // size. If the app closes first, readInt throws EOFException.
        listening.accept().use { peer ->
            peer.getOutputStream().write(data)
            val acks = DataInputStream(peer.getInputStream())
            while (acks.readInt() != data.size) Unit
        }
        // Waits until the row leaves both in-progress states, so the next assertion reports the
        // actual end state and error rather than timing out.
        app.waitUntil(30_000) { transfers().single().state !in setOf(DccTransferState.ACCEPTING, DccTransferState.ACTIVE) }
        assertEquals(Triple(DccTransferState.COMPLETED, null, data.size.toLong()), transfers().single().let { Triple(it.state, it.error, it.bytesTransferred) })
        assertArrayEquals(data, destination.readBytes())
    }

    @Test
    fun aFileSentFromTheChatReachesTheOtherClient() {
        val offers = Channel<IrcEvent.Ctcp>(Channel.UNLIMITED)
        // Keeps only bob's CTCP DCC events in an unlimited channel that the test polls later.
        scope.launch { bob.broadcastEvents.collect { if (it is IrcEvent.Ctcp && it.command == "DCC") offers.send(it) } }
        val network = start()
        // bob's message makes the app create a query buffer for bob, which gives the chat list a
        // row tagged with that buffer's id.
        bobSays("hello")
        var query: Long? = null
        // Each poll re-reads the buffer id and passes only once its row is rendered, so the click
        // below finds a node.
        app.waitUntil { query = app.io { app.graph.database().bufferDao().byName(network, "bob")?.id }; query != null && rule.onAllNodesWithTag("chat_row_$query").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$query").performClick()
        // The composer node appearing shows the chat screen has opened.
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
        val data = Random(5).nextBytes(300_000)
        val file = File.createTempFile("notes", ".bin").apply { deleteOnExit(); writeBytes(data) }
        rule.onNodeWithContentDescription("Attach").performClick()
        app.click("Send file")
        app.pickDocument(file)
        app.waitUntil { transfers().isNotEmpty() }
        var received: IrcEvent.Ctcp? = null
        // tryReceive never suspends, so each poll returns at once whether or not an offer has
        // arrived.
        app.waitUntil(60_000) { received = offers.tryReceive().getOrNull(); received != null } // the app's main looper runs while it waits
        // The args split on spaces into SEND, name, integer address, port and size. This works
        // only because the temp file name has no spaces.
        val offer = received!!.args.split(' ')
        assertEquals(listOf("SEND", file.name, data.size.toString()), listOf(offer[0], offer[1], offer[4]))
        // The address goes through toLong first because values above Int.MAX_VALUE do not parse as
        // Int. toInt keeps the low 32 bits, and the big-endian ByteBuffer yields the four octets:
        // 2130706433 becomes 127, 0, 0, 1.
        val got = Socket(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(offer[2].toLong().toInt()).array()), offer[3].toInt()).use { peer ->
            val input = DataInputStream(peer.getInputStream())
            // Reads exactly data.size bytes, then sends one acknowledgement of the full size, the
            // count the sender waits for.
            ByteArray(data.size).also { input.readFully(it); DataOutputStream(peer.getOutputStream()).writeInt(data.size) }
        }
        assertArrayEquals(data, got)
        app.waitUntil(30_000) { transfers().single().state == DccTransferState.COMPLETED }
    }

    @Test
    fun aRejectedOfferStaysRejected() {
        start()
        offer(10)
        val offered = awaitOffer()
        // accept right after reject checks that accepting a rejected transfer does not revive it.
        app.io {
            controller.reject(offered.id)
            controller.accept(offered.id, Uri.fromFile(File.createTempFile("dcc", ".bin").apply { deleteOnExit() }))
        }
        offer(10)
        // A plain message sent after the repeat offer. Waiting for it to appear in history gives
        // the repeat offer time to be handled before the assertions.
        bobSays("offered twice")
        app.waitUntil(30_000) {
            app.io { app.graph.database().bufferDao().byName(offered.networkId, "bob")?.let { app.graph.database().messageDao().historyRowsForMerge(it.id) } }
                .orEmpty().any { it.text == "offered twice" }
        }
        // Exactly one row, still REJECTED: the repeat offer added no new transfer.
        assertEquals(listOf(offered.id to DccTransferState.REJECTED), transfers().map { it.id to it.state })
        listening.soTimeout = 1_000
        // With a 1 s timeout, a timeout on accept shows the app never connected to the advertised
        // port, either after the late accept or for the repeat offer.
        assertThrows(SocketTimeoutException::class.java) { listening.accept() }
    }
}
