/*
 * Checks the pure functions behind the chat list without any UI: drawer rows and network issues,
 * inline folders and tabs, unread rollups, top bar mode, selection toggling, the archive pull
 * reducer and auto-group proposals. The helpers row, folder and network build entities with only
 * the fields these rules read, defaulting to network 1, no folder, zero unread and unmuted channel
 * buffers. Each assertion feeds small lists in and compares names, ids or counts, with the input
 * order chosen to differ from the expected output.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.IgnoredAutoGroupPatternEntity
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.chatlist.ArchiveFolderPullEvent.DragDelta
import io.github.renvimex.motd.ui.chatlist.ArchiveFolderPullEvent.Release
import io.github.renvimex.motd.ui.chatlist.ArchiveFolderPullEvent.StartGesture
import io.github.renvimex.motd.ui.chatlist.ArchiveFolderPullEvent.Tick
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the chat list rests on: ordering, folder display modes, selection, archive, suggestions. */
class ChatListRulesTest {
    /**
     * The remaining positional fields stay fixed; folder is passed by name, so rows default to
     * ungrouped.
     */
    private fun row(id: Long, name: String, network: Long = 1, folder: Long? = null, unread: Int = 0, muted: Boolean = false, type: BufferType = BufferType.CHANNEL) =
        ChatListRow(id, network, "net$network", name, type, false, muted, null, null, null, unread, 0, folderId = folder)

    private fun folder(id: Long, name: String, ordering: Int, expanded: Boolean = true) = ChatFolderEntity(id, name, name.lowercase(), ordering = ordering, expanded = expanded)

    /**
     * A parent makes the network a bouncer child; without one it is DIRECT.
     */
    private fun network(id: Long, name: String, ordering: Int, parent: Long? = null) =
        NetworkEntity(id, name, if (parent == null) NetworkRole.DIRECT else NetworkRole.BOUNCER_CHILD, parent, host = "h", port = 1, nick = "n", username = "u", realname = "r", ordering = ordering)

    @Test
    fun orderingFollowsSavedOrderWithBouncerNetworksUnderTheirRootAndSeverityFirst() {
        // Saved orderings are given out of list order so sorting shows: libera 0 comes before soju
        // 1, and soju's children efnet 2 and oftc 5 follow it at depth 1.
        val networks = listOf(network(1, "soju", 1), network(2, "libera", 0), network(3, "oftc", 5, parent = 1), network(4, "efnet", 2, parent = 1))
        val rows = listOf(row(10, "#a", network = 1, unread = 3), row(11, "#b", network = 1, unread = 4, muted = true))
        val drawer = drawerRows(networks, mapOf(1L to IrcClientState.Ready("me", emptySet(), emptyMap())), rows)
        assertEquals(listOf("libera" to 0, "soju" to 0, "efnet" to 1, "oftc" to 1), drawer.map { it.displayName to it.depth })
        // Soju's unread is 3 because the muted #b's 4 is not added; the nick comes from its Ready
        // state.
        assertEquals(listOf(3, "me"), listOf(drawer[1].unreadCount, drawer[1].nick))

        val folders = listOf(folder(7, "Later", 2), folder(8, "First", 1))
        // Folders sort by ordering (First 1 before Later 2) while chats keep input order inside a
        // folder (#x before #w); #y has no folder and stays ungrouped.
        val presented = presentChatFolders(listOf(row(1, "#x", folder = 7), row(2, "#y"), row(3, "#z", folder = 8), row(4, "#w", folder = 7)), folders, emptySet(), emptySet())
        assertEquals(listOf("First" to listOf("#z"), "Later" to listOf("#x", "#w")), presented.folders.map { it.folder.displayName to it.children.map { c -> c.displayName } })
        assertEquals(listOf("#y"), presented.ungrouped.map { it.displayName })

        // Network 1 comes first in the list, yet network 2's fatal SASL failure is listed ahead of
        // it.
        val activity = networkActivity(networks.take(2), mapOf(1L to IrcClientState.Failed("timeout"), 2L to IrcClientState.Failed("SASL failed", fatal = true)), emptySet(), emptyList(), emptyMap())
        assertEquals(listOf("SASL failed", "timeout"), activity.issues.map { it.message })
    }

    @Test
    fun foldersShowInlineOrAsTabsWithTheirCounts() {
        val rows = listOf(row(1, "#x", folder = 7, unread = 2), row(2, "#y", unread = 5), row(3, "#z", folder = 7, unread = 1, muted = true))
        // Work is collapsed, yet chat 3, named in the third argument, stays listed; folder 9 has
        // no chats and is left out, so single() finds Work.
        val collapsed = presentChatFolders(rows, listOf(folder(7, "Work", 0, expanded = false), folder(9, "Empty", 1)), setOf(3L), emptySet())
        assertEquals(listOf(listOf("#z")), collapsed.folders.map { f -> f.children.map { it.displayName } })
        // The rollup counts 2 from #x and leaves out the muted #z's 1.
        assertEquals(Rollup(2, 0), collapsed.folders.single().summary)

        // Tabs sort by ordering and keep the empty folder with no children, unlike the inline
        // view.
        val tabs = presentFolderTabs(rows, listOf(folder(9, "Empty", 1), folder(7, "Work", 0)))
        assertEquals(listOf("Work" to 2, "Empty" to 0), tabs.map { it.folder.displayName to it.children.size })
        assertEquals(listOf("#x", "#y", "#z"), folderAllRows(rows, includeFolderChats = true).map { it.displayName })
        assertEquals(listOf("#y"), folderAllRows(rows, includeFolderChats = false).map { it.displayName })
        // Unread 2 + 5 = 7, with the muted #z's 1 left out; one row marked incomplete makes the
        // whole sum incomplete.
        assertEquals(Rollup(7, 0, unreadIncomplete = true), summarizeFolder(rows + row(4, "#q").copy(unreadCountIncomplete = true)))
    }

    @Test
    fun selectionTakesTheTopBarAndEndsWithItsLastChat() {
        // Precedence is selection, then invitations, then archive, then scoped, each winning over
        // every later flag.
        assertEquals(ChatListTopBarMode.SELECTION, chatListTopBarMode(selecting = true, invitations = true, archive = true, scoped = true))
        assertEquals(ChatListTopBarMode.INVITATIONS, chatListTopBarMode(selecting = false, invitations = true, archive = true, scoped = true))
        assertEquals(ChatListTopBarMode.ARCHIVE, chatListTopBarMode(selecting = false, invitations = false, archive = true, scoped = true))
        assertEquals(ChatListTopBarMode.SCOPED, chatListTopBarMode(selecting = false, invitations = false, archive = false, scoped = true))
        assertEquals(setOf(1L, 2L), toggledSelection(setOf(1L), 2L))
        // Toggling the only selected id leaves an empty set, which is how selection ends.
        assertEquals(emptySet<Long>(), toggledSelection(setOf(2L), 2L))
    }

    @Test
    fun theArchiveFolderRevealsOnlyAfterAHeldPullAndArchiveFlagsApplyAtOnce() {
        val geometry = ArchiveFolderPullGeometry(56f)
        // Folds events through the reducer from a fresh state, carrying each step's state forward
        // and appending its effects, so the result holds every effect in order.
        fun run(vararg events: ArchiveFolderPullEvent) = events.fold(ArchiveFolderPullResult(ArchiveFolderPullState())) { r, e ->
            reduceArchiveFolderPull(r.state, e, geometry).let { it.copy(effects = r.effects + it.effects) }
        }
        val user = ArchiveFolderPullSource.USER_INPUT
        // A 60 px pull passes the 56 px row but is released 10 ms later with no Tick, so the
        // folder stays hidden.
        val quick = run(StartGesture(0), DragDelta(60f, 10, user, true), Release(20))
        assertEquals(ArchiveFolderPullPhase.HIDDEN, quick.state.phase)
        // The same pull held while Ticks arrive at 300 and 400 ms reveals the folder, with a
        // haptic at the threshold and then an announcement.
        val held = run(StartGesture(0), DragDelta(60f, 10, user, true), Tick(300), Tick(400), Release(500))
        assertEquals(ArchiveFolderPullPhase.REVEALED, held.state.phase)
        assertEquals(listOf(ArchiveFolderPullEffect.HapticThresholdActivated, ArchiveFolderPullEffect.AnnounceShown), held.effects)
        // Past the 56 px row height, the extra 4 px is scaled by BeyondRowResistance.
        assertEquals(56f + 4f * ArchiveFolderPull.BeyondRowResistance, run(StartGesture(0), DragDelta(60f, 10, user, true)).state.exposurePx, 0.001f)
        // Drags not from user input, or with the last flag false, expose nothing.
        assertEquals(0f, run(StartGesture(0), DragDelta(60f, 10, ArchiveFolderPullSource.NON_USER_INPUT, true)).state.exposurePx)
        assertEquals(0f, run(StartGesture(0), DragDelta(60f, 10, user, false)).state.exposurePx)
        // This fold keeps only each step's own effects, so the check sees just what Release
        // emitted; an upward drag from the revealed state hides the folder.
        val hidden = listOf(StartGesture(600), DragDelta(-30f, 610, user, true), Release(620)).fold(ArchiveFolderPullResult(held.state)) { r, e -> reduceArchiveFolderPull(r.state, e, geometry) }
        assertEquals(listOf(ArchiveFolderPullEffect.AnnounceHidden), hidden.effects)
        assertEquals(ArchiveFolderPullPhase.HIDDEN, hidden.state.phase)
        // A hidden state settles back to 0 px.
        assertEquals(0f, archiveFolderPullSettleTarget(hidden.state, geometry))

        val rows = listOf(row(1, "#a"), row(2, "#b").copy(archived = true))
        // Overrides replace each row's archived flag by id, archiving #a and unarchiving #b.
        assertEquals(listOf(true, false), applyArchiveOverrides(rows, mapOf(1L to true, 2L to false)).map { it.archived })
    }

    @Test
    fun autoGroupProposesSharedChannelPrefixesPerNetworkUnlessRejected() {
        // Rows mix case, separators, networks, a foldered chat and a query to show which chats a
        // proposal takes.
        val rows = listOf(
            row(1, "#kotlin"), row(2, "#Kotlin-android"), row(3, "#kotlin-js", network = 2), row(4, "#rust"),
            row(5, "#kotlin-native", folder = 9), row(6, "kotlinfan", type = BufferType.QUERY), row(7, "#kotlin_ktor", network = 2),
        )
        val proposals = autoGroupProposals(rows, emptyList())
        // Network 1 groups #kotlin and #Kotlin-android regardless of case; #kotlin-native is
        // already in folder 9, kotlinfan is a query and #rust has no partner. Network 2 groups
        // #kotlin-js with #kotlin_ktor under the same prefix.
        assertEquals(listOf(Triple(1L, "#kotlin", listOf(1L, 2L)), Triple(2L, "#kotlin", listOf(3L, 7L))), proposals.map { Triple(it.networkId, it.normalizedPrefix, it.chats.map { c -> c.bufferId }) })
        // The suggested name drops the # and capitalizes.
        assertEquals("Kotlin", proposals.first().suggestedName)
        // The ignored pattern built from 1 and #kotlin removes network 1's proposal while network
        // 2's remains.
        assertEquals(listOf(2L), autoGroupProposals(rows, listOf(IgnoredAutoGroupPatternEntity(1, "#kotlin"))).map { it.networkId })
    }
}
