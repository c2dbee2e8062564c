/*
 * Checks rules the app applies when reading stored data: chat-list order and counts under the
 * show-redacted setting, ignore-mask parsing and the cache of enabled masks, folder validation and
 * delete behaviour, and host normalisation. Each test writes rows straight through the DAOs of its
 * own test database and reads back through the repository under test. JUnit builds a new instance
 * per test, so every test gets a fresh database that is closed afterwards.
 */
package io.github.renvimex.motd.data.repo

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.avatar.LocalAvatarStore
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.FolderIconKind
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadSideRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = testDb()

    @After
    fun close() = db.close()

    /**
     * Inserts a joined channel and returns its new row id, which the chat-list assertions compare
     * against bufferId.
     */
    private suspend fun room(networkId: Long, name: String, pinned: Boolean = false) =
        db.bufferDao().insert(RoomEntity(networkId = networkId, name = name, displayName = name, type = BufferType.CHANNEL, joined = true, pinned = pinned))

    @Test
    fun chatListOrderAndCountsFollowTheVisibleMessages() = runBlocking<Unit> {
        val net = db.networkDao().insertLast(testNetwork())
        val pinned = room(net, "#pinned", pinned = true)
        val old = room(net, "#old")
        val edited = room(net, "#edited")
        val empty = room(net, "#empty")
        db.messageDao().insertAll(
            listOf(
                row(old, 1_000, "Alice", MessageKind.PRIVMSG, "old"),
                row(old, 1_500, "Alice", MessageKind.PRIVMSG, "me: hi").copy(hasMention = true),
                row(edited, 500, "Bob", MessageKind.PRIVMSG, "older"),
                row(edited, 3_000, "Bob", MessageKind.REDACTED, "deleted"),
            ),
        )
        val settings = DataStoreSettingsRepository(context)
        val buffers = BufferRepositoryImpl(
            db.bufferDao(), db.memberDao(), db.messageDao(), settings, MessageVisibilityReader(db, db.messageDao()), LocalAvatarStore(context), db.networkIdentityDao(),
        )

        // With redacted rows shown, #edited's last message is the redacted one at 3 000, so it
        // sorts above #old at 1 500. The pinned room stays first and the empty one last, and
        // #edited counts one unread in both modes.
        settings.setShowRedactedMessages(true)
        val shown = buffers.observeChatList().first()
        assertEquals(listOf(pinned, edited, old, empty), shown.map { it.bufferId })
        assertEquals("deleted", shown[1].lastMessageText)
        assertEquals(listOf(0, 1, 2, 0), shown.map { it.unreadCount })
        assertEquals(1, shown[2].mentionCount)

        settings.setShowRedactedMessages(false)
        // The setting goes through DataStore and reaches the flow on its own schedule, so the
        // predicate skips emissions that still reflect the old value. Once redacted rows are
        // hidden, #edited falls back to its row at 500 and drops below #old.
        val hidden = buffers.observeChatList().first { it[1].bufferId == old }
        assertEquals(listOf(pinned, old, edited, empty), hidden.map { it.bufferId })
        assertEquals("older" to 500L, hidden[2].lastMessageText to hidden[2].lastMessageTime)
        assertEquals(listOf(0, 2, 1, 0), hidden.map { it.unreadCount })
    }

    @Test
    fun ignoreMasksAreCompletedAndBadOnesRefused() = runBlocking<Unit> {
        // A missing user or host part becomes *, surrounding spaces are trimmed, and a bare
        // user@host gets * as its nick.
        assertEquals(IgnoreMask("nick", "*", "*"), parseIgnoreMask(" nick "))
        assertEquals(IgnoreMask("nick", "user", "*"), parseIgnoreMask("nick!user"))
        assertEquals(IgnoreMask("*", "user", "host.example"), parseIgnoreMask("user@host.example"))
        assertEquals(IgnoreMask("n*", "~u", "*.example"), parseIgnoreMask("n*!~u@*.example"))
        // Refused are empty input, inner spaces, an empty nick, user or host part, and a repeated
        // ! or @.
        listOf("", "a b", "!user", "nick!", "a!b!c", "a@b@c", "nick!user@").forEach { bad ->
            assertTrue(bad, runCatching { parseIgnoreMask(bad) }.isFailure)
        }

        val net = db.networkDao().insertLast(testNetwork())
        val cache = NetworkIgnoreCache(db.networkIgnoreDao())
        val ignores = NetworkIgnoreRepositoryImpl(db.networkIgnoreDao(), db.bufferDao(), cache)
        assertTrue(cache.enabledForNetwork(net).isEmpty())
        // addIgnore reports a bad mask as a failed Result instead of throwing, and stores a good
        // one in full nick!user@host form. The cache reflects both the insert and the later
        // disable.
        assertTrue(ignores.addIgnore(net, "troll").isSuccess)
        assertTrue(ignores.addIgnore(net, "bad mask").isFailure)
        val stored = cache.enabledForNetwork(net).single()
        assertEquals("troll!*@*", stored.pattern)
        ignores.setIgnoreEnabled(stored.id, false)
        assertTrue(cache.enabledForNetwork(net).isEmpty())
    }

    @Test
    fun foldersRefuseBadNamesAndIconsAndKeepTheirChatsOnDelete() = runBlocking<Unit> {
        val folders = ChatFolderRepository(db)
        val generic = FolderIconRef(FolderIconKind.GENERIC, "")
        val work = folders.create("Work  Stuff", generic)
        // Each attempt must fail: a name differing from Work  Stuff only in case, outer spaces and
        // inner spacing, a blank name, a name one over MAX_FOLDER_NAME_LENGTH, a GENERIC icon with
        // a key, a MATERIAL key with a space and capitals, and assigning to a folder id that does
        // not exist.
        val refused = listOf(
            suspend { folders.create(" work stuff ", generic) },
            suspend { folders.create("   ", generic) },
            suspend { folders.create("x".repeat(MAX_FOLDER_NAME_LENGTH + 1), generic) },
            suspend { folders.create("Icons", FolderIconRef(FolderIconKind.GENERIC, "star")) },
            suspend { folders.create("Icons", FolderIconRef(FolderIconKind.MATERIAL, "Bad Key")) },
            suspend { folders.assign(work + 99, emptyList()) },
        )
        refused.forEach { assertTrue(runCatching { it() }.isFailure) }
        val play = folders.create("Play", FolderIconRef(FolderIconKind.MATERIAL, "sports_esports"))
        // Refused attempts take no ordering slot, and the first folder keeps its double inner
        // space.
        assertEquals(listOf("Work  Stuff" to 0, "Play" to 1), db.chatFolderDao().allFolders().map { it.displayName to it.ordering })

        val chat = room(db.networkDao().insertLast(testNetwork()), "#motd")
        folders.assign(work, listOf(chat))
        assertEquals(work, db.bufferDao().rawById(chat)!!.folderId)
        // Deleting a folder detaches its chats instead of deleting them, and the remaining folder
        // is renumbered from 1 to 0.
        folders.delete(work)
        assertEquals(null, db.bufferDao().rawById(chat)!!.folderId)
        assertEquals(listOf(play to 0), db.chatFolderDao().allFolders().map { it.id to it.ordering })
    }

    @Test
    fun hostsCompareInOneForm() {
        // Spaces, case, a trailing dot and IPv6 brackets are all dropped, so both spellings of
        // 2001:db8::1 compare equal.
        assertEquals("irc.example.org", normalizeHost(" Irc.Example.ORG. "))
        assertEquals("::1", normalizeHost("[::1]"))
        assertEquals(normalizeHost("[2001:DB8::1]."), normalizeHost("2001:db8::1"))
    }
}
