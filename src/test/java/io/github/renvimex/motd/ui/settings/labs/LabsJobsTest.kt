/*
 * Robolectric Compose tests that launch MainActivity, onboard against a StandInServer and drive
 * three Labs features end to end. Each test first calls start, which onboards, joins channels and
 * reads their buffer ids from the app's database. It then calls openLabs to reach the Labs screen
 * through the menu and Settings. The helpers tap, back and center handle clicking text, leaving a
 * screen and finding a tagged node's centre. Results are checked both on screen and in the stores
 * under app.graph, which are read through app.io.
 */
package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Labs' jobs from the program's start: the gesture orb, its menu editor and the Dickord portal. */
@RunWith(RobolectricTestRunner::class)
class LabsJobsTest {
    /**
     * The rule carries no annotation of its own because the chain below wraps it.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * RuleChain.outerRule makes FreshPreferences set up before the activity rule launches
     * MainActivity and tear down after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * JUnit builds a new instance for each test, so each test starts its own server here; stop()
     * shuts it down afterwards.
     */
    private val server = StandInServer().start()
    private val app = AppDriver(rule)

    @After
    fun stop() = server.stop()

    /** Onboards and joins [channels]; returns their buffer ids. */
    private fun start(vararg channels: String): List<Long> {
        app.onboard(server.ircPort, tls = false)
        // awaitReady gives the id of the network that onboarding created.
        val networkId = app.awaitReady()
        app.finish()
        val db = app.graph.database().bufferDao()
        return channels.map { name ->
            var asked = 0L
            // The id stays 0 until the channel's buffer is stored as joined.
            var id = 0L
            app.waitUntil(30_000) {
                // A join is requested at most every 3 seconds. Because asked starts at 0, the
                // first poll sends one at once. A failed request is swallowed and retried on a
                // later poll, within the 30-second limit.
                if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, name) } } }
                // The wait ends only when the buffer exists and is marked joined; its id is
                // captured then.
                app.io { db.byName(networkId, name) }?.takeIf { it.joined }?.also { id = it.id } != null
            }
            id
        }
    }

    private fun openLabs() {
        // Each poll calls waitForIdle first, so the check sees settled composition.
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click("Settings")
        tap("Labs")
        app.waitFor("Gesture menu")
    }

    private fun tap(text: String) {
        app.waitFor(text)
        // performScrollTo throws when the node has no scrollable ancestor, so its failure is
        // ignored and the click still happens.
        rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun back() {
        // The back press runs on the activity's thread through its OnBackPressedDispatcher, like a
        // system back.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    private fun center(tag: String): Offset {
        rule.waitUntil(10_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        // boundsInRoot are in root pixels, the same space that performTouchInput on onRoot uses,
        // so the centre can be passed straight to down and moveTo.
        return rule.onNodeWithTag(tag).fetchSemanticsNode().boundsInRoot.center
    }

    @Test
    fun theOrbTurnedOnInLabsOpensAPinnedChatFromItsRadialMenu() {
        val (id) = start("#orb")
        // The chat is pinned before Labs opens, so the orb's pinned entry has something to list.
        app.io { app.graph.database().bufferDao().setPinned(id, true) }
        openLabs()
        tap("Gesture menu")
        // The wait ends only once the enabled flag is stored, not merely once the switch has been
        // tapped.
        app.waitUntil { app.io { app.graph.gesturePrefs().enabled.first() } }
        // Two back presses leave Labs and then Settings, returning to the screen where the orb is
        // shown.
        back()
        back()
        val orb = center("gesture_orb")
        // The finger stays down from here until up() below; the radial menu is read while it is
        // held.
        rule.onRoot().performTouchInput { down(orb) }
        val pinned = center("radial_entry_pinned")
        // This is the unit vector from the orb to the pinned entry. For example, an entry 100 px
        // straight right gives (1, 0), so the next move goes 130 dp to the right.
        val toward = (pinned - orb) / (pinned - orb).getDistance()
        // Only after the finger moves toward the pinned entry is the chat's own entry looked up.
        rule.onRoot().performTouchInput { moveTo(orb + toward * 130.dp.toPx()) }
        val chat = center("radial_entry_chat-$id")
        rule.onRoot().performTouchInput { moveTo(chat); up() }
        // The composer only shows once a chat is open.
        rule.waitUntil(15_000) { rule.waitForIdle(); rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
        app.waitFor("#orb")
    }

    @Test
    fun theEditorSavesARenamedEntryAndRefusesABlankLabel() {
        // With no channels, start only onboards.
        start()
        openLabs()
        tap("Configure")
        fun rename(id: String, label: String) {
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("gesture_row_menu_$id").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("gesture_row_menu_$id").performClick()
            tap("Rename")
            rule.onNode(hasTestTag("gesture_rename_field")).performTextReplacement(label)
            // Two different nodes are pressed: first the one whose text is Save, then the one
            // whose content description is Save.
            rule.onNodeWithText("Save").performClick()
            rule.onNodeWithContentDescription("Save").performClick()
        }
        rename("chats", "Lobby")
        // The stored menu, not only the screen, must show the new label on its first root child.
        app.waitUntil { app.io { app.graph.gesturePrefs().menu.first() }.root.children.first().label == "Lobby" }
        // The editor is opened again because the earlier rename ended by saving.
        tap("Configure")
        // A single space counts as a blank label.
        rename("search", " ")
        app.waitFor("This menu has problems. Fix them to save.")
        app.waitFor("Every item needs a label.")
        // The second root child still has its old label, so the menu with problems was not stored.
        assertEquals("Search", app.io { app.graph.gesturePrefs().menu.first() }.root.children[1].label)
    }

    @Test
    fun thePortalListsTheChatsByTheirChannelJson() {
        val (general, dev) = start("#general", "#dev")
        val dao = app.graph.database().bufferDao()
        app.io {
            // dev has position 0 and general has 1, so dev is expected above general even though
            // general was joined first.
            dao.setDickordChannelJson(general, """{"id":"1","name":"general","position":1,"guild_id":"g1","guild_name":"Kittens"}""")
            dao.setDickordChannelJson(dev, """{"id":"2","name":"dev","position":0,"guild_id":"g1","guild_name":"Kittens"}""")
        }
        openLabs()
        tap("Dickord")
        app.waitUntil { app.io { app.graph.dickordLabsPrefs().enabled.first() } }
        back()
        back()
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_row_$general").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$general").performClick()
        tap("Channels")
        rule.waitUntil(15_000) { rule.waitForIdle(); rule.onAllNodesWithTag("dickord_server_dms").fetchSemanticsNodes().isNotEmpty() }
        // The server row's tag combines the buffer's network id with the guild_id "g1" from the
        // JSON.
        rule.onNodeWithTag("dickord_server_${app.io { dao.rawById(general) }!!.networkId}_g1").performClick()
        app.waitFor("Kittens")
        // A smaller y means higher on screen, so dev is listed before general.
        assertTrue(center("dickord_conversation_$dev").y < center("dickord_conversation_$general").y)
        // The chat appears exactly once in the portal list.
        assertEquals(1, rule.onAllNodesWithText("# general").fetchSemanticsNodes().size)
    }
}
