/*
 * Tests the pure gesture rules: validateGestureMenu reporting broken menu trees, the menu codec
 * round-tripping and falling back, the radial menu's state transitions on a 1000×1000 canvas, and
 * dickordGroups sorting chat rows into portal groups. Every function takes values and returns new
 * ones, so the radial test feeds each returned state into the next call.
 */
package io.github.renvimex.motd.gesture

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.dickord.dickordGroups
import io.github.renvimex.motd.gesture.radial.RadialEffect
import io.github.renvimex.motd.gesture.radial.RadialEntry
import io.github.renvimex.motd.gesture.radial.RadialMetrics
import io.github.renvimex.motd.gesture.radial.RadialRelease
import io.github.renvimex.motd.gesture.radial.onRadialPointer
import io.github.renvimex.motd.gesture.radial.openRadialMenu
import io.github.renvimex.motd.gesture.radial.releaseRadialMenu
import io.github.renvimex.motd.gesture.radial.sliceAnchor
import io.github.renvimex.motd.ui.settings.labs.gestureEditorRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GestureRulesTest {
    /**
     * The label defaults to the id, so helper leaves never have blank labels unless one is given.
     */
    private fun leaf(id: String, label: String = id) = GestureNode.Leaf(id, label, "bolt", GestureAction.OpenChatList)

    @Test
    fun validationNamesEachBrokenRuleAndTheDefaultMenuPasses() {
        assertEquals(emptyList<GestureMenuViolation>(), validateGestureMenu(defaultGestureMenu()))
        // Nesting runs root, a, b, c, with the root counted as depth 1. The violation names c at
        // depth 4, and its child leaf d is not reported separately.
        val deep = GestureNode.Submenu("a", "A", children = listOf(GestureNode.Submenu("b", "B", children = listOf(GestureNode.Submenu("c", "C", children = listOf(leaf("d")))))))
        // The root's empty label is not reported while the leaf's blank " " is, the duplicate x is
        // reported once, and nine children in one ring overflow it. assertEquals compares lists,
        // so violations must come out in this traversal order.
        val root = GestureNode.Submenu("root", "", children = listOf(leaf("x"), leaf("x"), leaf("blank", " "), deep, GestureNode.Submenu("wide", "W", children = List(9) { leaf("w$it") })))
        assertEquals(
            listOf(GestureMenuViolation.DuplicateId("x"), GestureMenuViolation.BlankLabel("blank"), GestureMenuViolation.TooDeep("c", 4), GestureMenuViolation.RingOverflow("wide", 9)),
            validateGestureMenu(root),
        )
        // Each editor row carries only the violations that name its own node.
        assertEquals(listOf(GestureMenuViolation.RingOverflow("wide", 9)), gestureEditorRows(root).first { it.node.id == "wide" }.violations)
    }

    @Test
    fun theMenuCodecKeepsAMenuAndFallsBack() {
        val menu = GestureMenuConfig(GestureNode.Submenu("root", "R", children = listOf(GestureNode.Provider("p", "P", "pin", GestureProviderKind.FRIENDS, 3), leaf("l"))))
        assertEquals(menu, decodeGestureMenu(encodeGestureMenu(menu)))
        // An unrecognised provider kind decodes as UNKNOWN instead of failing the whole menu.
        val unknown = decodeGestureMenu(encodeGestureMenu(menu).replace("FRIENDS", "ENEMIES"))
        assertEquals(GestureProviderKind.UNKNOWN, (unknown.root.children[0] as GestureNode.Provider).kind)
        // Malformed and null input both give the default GestureMenuConfig.
        assertEquals(GestureMenuConfig(), decodeGestureMenu("{not json"))
        assertEquals(GestureMenuConfig(), decodeGestureMenu(null))
    }

    private val metrics = RadialMetrics(20f, 40f, 100f, 110f, 70f, 10f)
    private val canvas = Size(1000f, 1000f)
    private val center = Offset(500f, 500f)

    @Test
    fun radialHitsFocusDescendReleaseAndOverflow() {
        val sub = RadialEntry("sub", "Sub", "folder", listOf(RadialEntry("inner", "Inner", "bolt", action = GestureAction.OpenSearch)))
        val root = RadialEntry("root", "", "menu", listOf(RadialEntry("a", "A", "bolt", action = GestureAction.OpenChatList), sub, RadialEntry("c", "C", "bolt")))
        var state = openRadialMenu(root, center, canvas, metrics, "More")
        // Opened at the canvas centre, the root ring spans a full 360 degrees.
        assertEquals(360f, state.active.arc.sweep)
        // A point about 7 units from the centre focuses nothing, and releasing there cancels.
        state = onRadialPointer(state, center + Offset(5f, 5f), canvas, metrics, "More").state
        assertNull(state.focusedEntry)
        assertEquals(RadialRelease.Cancel, releaseRadialMenu(state))
        // sliceAnchor gives the point in slice 0 at radius 70, which focuses a with the FOCUS
        // effect. Releasing there executes a's action.
        val onA = onRadialPointer(state, sliceAnchor(center, state.active.arc, 0, 70f), canvas, metrics, "More")
        assertEquals(RadialEffect.FOCUS to "a", onA.effect to onA.state.focusedEntry?.id)
        assertEquals(GestureAction.OpenChatList, (releaseRadialMenu(onA.state) as RadialRelease.Execute).entry.action)
        val onSub = onRadialPointer(onA.state, sliceAnchor(center, state.active.arc, 1, 70f), canvas, metrics, "More").state
        // Releasing on a focused submenu cancels instead of executing anything.
        assertEquals(RadialRelease.Cancel, releaseRadialMenu(onSub))
        // Moving outward to radius 130 within the submenu's slice opens it, giving the OPEN effect
        // and a second ring.
        val opened = onRadialPointer(onSub, sliceAnchor(center, state.active.arc, 1, 130f), canvas, metrics, "More")
        assertEquals(RadialEffect.OPEN to 2, opened.effect to opened.state.rings.size)
        // Points in the inner ring are taken from that ring's own centre and arc.
        val inner = onRadialPointer(opened.state, sliceAnchor(opened.state.active.center, opened.state.active.arc, 0, 70f), canvas, metrics, "More").state
        assertEquals(GestureAction.OpenSearch, (releaseRadialMenu(inner) as RadialRelease.Execute).entry.action)
        // Opened at x = 10 near the left edge with ten entries, the arc shrinks to 180 degrees and
        // holds 8 entries. The last of them carries the three left over, e7 to e9 (7 direct
        // entries plus 1 holding the rest).
        val edge = openRadialMenu(RadialEntry("r", "", "", List(10) { RadialEntry("e$it", "E$it", "") }), Offset(10f, 500f), canvas, metrics, "More")
        assertEquals(180f to 8, edge.active.arc.sweep to edge.active.entries.size)
        assertEquals(listOf("e7", "e8", "e9"), edge.active.entries.last().children.map { it.id })
        // Slice points land to the right of the touch point, inside the canvas.
        assertTrue(sliceAnchor(edge.active.center, edge.active.arc, 0, 70f).x > 10f)
    }

    private fun row(id: Long, network: Long, type: BufferType, json: String? = null, archived: Boolean = false) =
        ChatListRow(id, network, "net$network", "#c$id", type, false, false, null, null, id, 0, 0, archived = archived, dickordChannelJson = json)

    @Test
    fun thePortalGroupsDickordChatsByGuildInChannelOrder() {
        val groups = dickordGroups(
            listOf(
                row(1, 1, BufferType.CHANNEL, """{"name":"b","position":2,"guild_id":"g","guild_name":"G"}"""),
                row(2, 1, BufferType.CHANNEL, """{"name":"a","position":1,"guild_id":"g","guild_name":"G"}"""),
                row(3, 1, BufferType.CHANNEL, """{"name":"x","guild_id":"g","guild_name":"G"}""", archived = true),
                row(4, 1, BufferType.QUERY), row(5, 2, BufferType.QUERY), row(6, 2, BufferType.CHANNEL),
            ),
            showArchived = false,
        )
        // Network 1's query goes to the dms group, and its channels group under the key "1:g"
        // (network, then guild_id). The archived channel is left out with showArchived false, and
        // neither of network 2's rows appears in any group.
        assertEquals(listOf("dms", "1:g"), groups.map { it.key })
        assertEquals(listOf(4L), groups[0].conversations.map { it.row.bufferId })
        // Channels are ordered by position: a (position 1, id 2) comes before b (position 2, id
        // 1).
        assertEquals(listOf(2L, 1L), groups[1].conversations.map { it.row.bufferId })
    }
}
