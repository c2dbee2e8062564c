package io.github.renvimex.motd.service

import android.app.Notification
import android.content.Intent
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.prefs.FoolPreferences
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.ThemeMode
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The foreground service, the boot receiver, auto-away, typing and read markers. */
@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    /**
     * The application's real database, reached through the app property from the shared support
     * code.
     */
    private val db = app.database
    private val io = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val servers = mutableListOf<StandInServer>()
    /**
     * One virtual clock for every test: advanceTimeBy moves it, and the typing test's AppClock
     * reads currentTime from it, so expiry and delays follow the same time.
     */
    private val scheduler = TestCoroutineScheduler()
    private val virtual = CoroutineScope(StandardTestDispatcher(scheduler))

    @After
    fun stop() {
        virtual.cancel()
        io.cancel()
        servers.forEach { it.stop() }
    }

    /**
     * Every server started here is collected in servers, so stop() can shut each one down.
     */
    private fun server() = StandInServer().start().also { servers += it }

    /** Runs the virtual-time coroutines until [probe] holds (their network replies arrive in real time). */
    private suspend fun <T : Any> settle(probe: suspend () -> T?): T = eventually {
        // runCurrent runs only tasks already due and never advances the clock. Anything that needs
        // time to pass relies on an earlier advanceTimeBy.
        scheduler.runCurrent()
        probe()
    }

    @Test
    fun bootStartsTheForegroundServiceOnlyWhenANetworkIsToBeKept() = runBlocking<Unit> {
        // With no network stored the receiver starts nothing. The 300 ms real delay gives an
        // asynchronous start time to appear before the null check.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        kotlinx.coroutines.delay(300)
        assertNull(shadowOf(app).nextStartedService)
        db.networkDao().insertLast(testNetwork())
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Once one network is stored, a second boot broadcast must start IrcForegroundService.
        // eventually polls for the started service rather than expecting it at once.
        assertEquals(IrcForegroundService::class.java.name, eventually { shadowOf(app).nextStartedService }.component?.className)
    }

    @Test
    fun theServiceNotificationCountsConnectedNetworks() = runBlocking<Unit> {
        val controller = Robolectric.buildService(IrcForegroundService::class.java).create()
        // Two networks are Ready and one is Connecting. The text counts only the Ready ones (2),
        // and the sub-text reports the reconnect.
        val manager = FakeConnectionManager().apply { states.value = mapOf(1L to ready, 2L to ready, 3L to IrcClientState.Connecting) }
        // The fake is swapped in after create() but before startCommand, so the first notification
        // is built from its states.
        controller.get().connectionManager = manager
        controller.startCommand(0, 1)
        val shown = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("Connected to 2 networks", shown.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertEquals("Reconnecting…", shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT))
        // Dropping to one Ready network must update the posted status notification with the
        // singular wording. It is polled because the service reacts to the flow asynchronously.
        manager.states.value = mapOf(1L to ready)
        eventually { shadowNotifications.getNotification(STATUS_NOTIFICATION_ID)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.takeIf { it == "Connected to 1 network" } }
        controller.destroy()
    }

    @Test
    fun autoAwayMarksReadyNetworksAwayAfterTheDelayAndBackOnReturn() = runBlocking<Unit> {
        val irc = server()
        val alice = irc.session("alice", io)
        val bob = irc.session("bob", io)
        val manager = FakeConnectionManager().apply {
            clients[1L] = alice.client
            states.value = mapOf(1L to ready)
        }
        val onScreen = MutableStateFlow(false)
        val visibility = object : AppVisibility { override val onScreen = onScreen }
        // autoAwayMinutes = 2 is 120,000 ms of virtual time. The coordinator runs on virtual, so
        // only the scheduler brings that time on.
        val coordinator = AutoAwayCoordinator(app, manager, settingsOf(Settings(autoAwayEnabled = true, autoAwayMinutes = 2)), visibility, injected().diagnostics, virtual)
        coordinator.start()
        // Bob WHOISes alice and reads the away message from the last parameter of the 301 reply;
        // it is null while alice is not away.
        suspend fun awayText() = bob.client.whois("alice").firstOrNull { it.command == "301" }?.params?.last()

        // At 119 s, one second short of the delay, alice must still not be away.
        scheduler.advanceTimeBy(119_000)
        scheduler.runCurrent()
        assertNull(awayText())
        // Two more seconds pass the 120 s mark. settle waits until the coordinator records network
        // 1 in markers before the WHOIS check.
        scheduler.advanceTimeBy(2_000)
        settle { coordinator.markers.takeIf { 1L in it } }
        assertEquals("Away", awayText())

        // Coming on screen must clear markers and bring alice back; until polls because the
        // server's answer arrives in real time.
        onScreen.value = true
        settle { coordinator.markers.takeIf { it.isEmpty() } }
        until { awayText() == null }
    }

    @Test
    fun typingShowsWhoTypesUntilItExpiresAndSendsOurOwn() = runBlocking<Unit> {
        val irc = server()
        val alice = irc.session("alice", io)
        val bob = irc.session("bob", io)
        alice.join("#motd")
        bob.join("#motd")
        val room = db.chat("#motd")
        val manager = FakeConnectionManager().apply {
            clients[room.networkId] = alice.client
            states.value = mapOf(room.networkId to alice.client.state.value)
        }
        // The tracker's clock is the virtual scheduler, so advancing it past TYPING_EXPIRY_MS
        // expires a typer with no real wait.
        val clock = object : AppClock { override fun nowMillis() = scheduler.currentTime }
        val tracker = TypingTracker(manager, clock)
        val seen = MutableStateFlow<List<String>?>(null)
        virtual.launch { tracker.typers(room).collect { seen.value = it } }
        // Waiting for the first emission makes sure the collector is running before bob sends
        // anything.
        settle { seen.value }

        bob.client.sendTyping("#motd", "active")
        settle { seen.value?.takeIf { it == listOf("bob") } }
        scheduler.advanceTimeBy(TypingTracker.TYPING_EXPIRY_MS + 1)
        settle { seen.value?.takeIf { it.isEmpty() } }
        // A fresh active shows bob again after expiry, and done removes him at once without
        // waiting for expiry.
        bob.client.sendTyping("#motd", "active")
        settle { seen.value?.takeIf { it == listOf("bob") } }
        bob.client.sendTyping("#motd", "done")
        settle { seen.value?.takeIf { it.isEmpty() } }

        // Two keystrokes and then an empty draft must yield exactly two TAGMSGs from alice, active
        // then done. The second keystroke sends nothing between them.
        tracker.composing(room, "h")
        tracker.composing(room, "he")
        tracker.composing(room, "")
        val states = List(2) { bob.next<IrcEvent.Tagmsg> { it.source.nick == "alice" }.tags["+typing"] }
        assertEquals(listOf("active", "done"), states)
    }

    @Test
    fun markingChatsReadMovesTheirAnchorsAndSendsMarkread() = runBlocking<Unit> {
        val alice = server().session("alice", io)
        alice.join("#motd")
        val room = db.chat("#motd")
        // Two messages one second apart; the anchor must land on the later one, newest.
        db.incoming(room, "one", time = 1_700_000_000_000)
        val newest = db.incoming(room, "two", time = 1_700_000_001_000)
        // The chat helper inserts a new network for #elsewhere, and that network has no client in
        // the manager. It can therefore only be marked read in the database.
        val offline = db.chat("#elsewhere")
        val unread = db.incoming(offline, "three")
        val manager = FakeConnectionManager().apply { clients[room.networkId] = alice.client }
        // Alice's ReadMarker broadcast is awaited from before the call so it cannot be missed,
        // skipping any event without a timestamp. The 100 ms delay lets the collector subscribe
        // first.
        val marker = io.async { alice.client.broadcastEvents.filterIsInstance<IrcEvent.ReadMarker>().first { it.timestamp != null } }
        kotlinx.coroutines.delay(100)

        markChatsRead(listOf(room.id, offline.id), ReadMarkerRepository(db), manager)
        assertEquals(newest.id, db.bufferDao().rawById(room.id)?.localReadAnchorEventId)
        assertEquals(unread.id, db.bufferDao().rawById(offline.id)?.localReadAnchorEventId)
        // The marker carries the channel name and the newest message's server time.
        assertEquals(IrcEvent.ReadMarker("#motd", newest.serverTime), withTimeout(10_000) { marker.await() })
    }
}

/**
 * Always emits the one Settings it was given, and ignores every setter and update.
 */
private fun settingsOf(value: Settings) = object : SettingsRepository {
    override val settings = flowOf(value)
    override suspend fun setThemeMode(mode: ThemeMode) = Unit
    override suspend fun setNickColorsEnabled(enabled: Boolean) = Unit
    override suspend fun setPresenceMode(mode: PresenceMode) = Unit
    override suspend fun setShowComposerEmoji(show: Boolean) = Unit
    override suspend fun setShowComposerFormattingTools(show: Boolean) = Unit
    override suspend fun setShowFolderChatsInAll(enabled: Boolean) = Unit
    override suspend fun setShowRedactedMessages(show: Boolean) = Unit
    override suspend fun setHistorySyncDepth(depth: HistorySyncDepth) = Unit
    override suspend fun setSocialIdentity(friend: Boolean, nick: String, enabled: Boolean, identityRules: IrcIdentityRules) = Unit
    override suspend fun setFoolPreferences(nick: String, preferences: FoolPreferences, identityRules: IrcIdentityRules?) = Unit
    override suspend fun setStsPolicies(jsonBlob: String?) = Unit
    override suspend fun update(transform: (Settings) -> Settings) = Unit
}
