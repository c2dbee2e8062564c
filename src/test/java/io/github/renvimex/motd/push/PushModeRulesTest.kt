/*
 * Drives ConnectionManagerImpl directly against two local servers, one lacking the webpush
 * capability, to check which networks register for push and which sockets close. Three networks
 * are inserted: 71 with an endpoint on the capable server, 72 with no endpoint, and 73 with an
 * endpoint on the server without the capability. After registration settles, the foreground and
 * idle flags are set by hand and evaluatePushMode is called to see which clients remain.
 */
package io.github.renvimex.motd.push

import android.os.Looper
import dagger.hilt.android.EntryPointAccessors
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.di.RequiredE2eEntryPoint
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManagerImpl
import io.github.renvimex.motd.service.DeliveryMode
import io.github.renvimex.motd.service.app
import io.github.renvimex.motd.stubserver.StandInServer
import java.util.Base64
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What decides push or socket delivery: registration only where the network has an endpoint and its server the capability; only sockets whose push works close, and only while hidden and idle. */
@RunWith(RobolectricTestRunner::class)
class PushModeRulesTest {
    @get:Rule val fresh: TestRule = FreshPreferences
    private val server = StandInServer().start()
    /**
     * Lacks soju.im/webpush, so a network here should be marked unsupported even though it has an
     * endpoint.
     */
    private val noPush = StandInServer(withoutCaps = setOf("soju.im/webpush")).start()

    @After
    fun stop() {
        server.stop()
        noPush.stop()
    }

    /**
     * Polls every 50 ms, idling the main looper first so work posted there runs, and fails with a
     * timeout after 30 seconds.
     */
    private suspend fun until(check: suspend () -> Boolean) = withTimeout(30_000) {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) break
            delay(50)
        }
    }

    @Test
    fun pushRegistersOnlyWhereItCanAndClosesOnlyWorkingPushSocketsWhileHiddenAndIdle() = runBlocking<Unit> {
        val manager = EntryPointAccessors.fromApplication(app, RequiredE2eEntryPoint::class.java).connectionManager() as ConnectionManagerImpl
        // Web push keys of the expected lengths, a 65-byte p256dh value and a 16-byte auth secret,
        // in unpadded base64url.
        val keys = Base64.getUrlEncoder().withoutPadding().run { "p256dh=${encodeToString(byteArrayOf(4) + ByteArray(64))};auth=${encodeToString(ByteArray(16))}" }
        manager.settings.update { it.copy(deliveryMode = DeliveryMode.UNIFIED_PUSH) }
        val endpoint = "http://127.0.0.1:${server.httpPort}/push/alice"
        manager.pushPrefs.setEndpoint(71, endpoint, keys)
        manager.pushPrefs.setEndpoint(73, "http://127.0.0.1:${server.httpPort}/push/carol", keys)
        for ((id, nick, port) in listOf(Triple(71L, "alice", server.ircPort), Triple(72L, "bob", server.ircPort), Triple(73L, "carol", noPush.ircPort))) {
            manager.networkDao.insertLast(NetworkEntity(id = id, name = nick, role = NetworkRole.DIRECT, host = "127.0.0.1", port = port, tls = false, nick = nick, username = nick, realname = nick))
        }
        // Waits until 71 is registered, 73 is found unsupported, and all three are Ready before
        // checking the server.
        until {
            manager.pushHealthStore.snapshot().let { it[71]?.stage == PushStage.REGISTERED && it[73]?.supported == false } &&
                listOf(71L, 72L, 73L).all { manager.connectionStates.value[it] is IrcClientState.Ready }
        }
        assertEquals(setOf(endpoint), server.pushEndpoints("alice"))
        assertTrue(server.pushEndpoints("bob").isEmpty())

        // Foreground on an idle device, then hidden on an active one: neither combination closes
        // any socket.
        for ((foreground, idle) in listOf(true to true, false to false)) {
            manager.appForeground = foreground
            manager.deviceIdle = idle
            manager.evaluatePushMode()
            assertTrue(listOf(71L, 72L, 73L).all { manager.clientFor(it) != null })
        }
        // The loop left the app hidden; with the device now idle too, only 71 drops its client,
        // while 72 (no endpoint) and 73 (no capability) keep theirs.
        manager.deviceIdle = true
        manager.evaluatePushMode()
        assertTrue(manager.clientFor(71) == null)
        assertTrue(manager.clientFor(72) != null && manager.clientFor(73) != null)

        // Switching back to socket delivery brings 71 back to Ready.
        manager.settings.update { it.copy(deliveryMode = DeliveryMode.PERSISTENT_SOCKET) }
        until { manager.connectionStates.value[71] is IrcClientState.Ready }
    }
}
