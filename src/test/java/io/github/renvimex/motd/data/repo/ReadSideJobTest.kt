/*
 * Exercises the read-side repositories over a fresh in-memory database per test. It covers paged
 * messages under visibility rules, the global feed, local search and its coverage, backup export
 * and import, and link previews fetched through a network's SOCKS5 proxy. The row helper fills
 * normalizedActor through IrcIdentityRules, and presented drains a PagingData flow into a bare
 * PagingDataPresenter. Tests that need the network start their own StandInServer and IO scope and
 * release both in a finally block.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.sync.BufferStore
import io.github.renvimex.motd.data.sync.CanonicalTimelineStore
import io.github.renvimex.motd.data.sync.EventProcessor
import io.github.renvimex.motd.data.sync.HistoryPageLoader
import io.github.renvimex.motd.data.sync.connections
import io.github.renvimex.motd.data.sync.quietLog
import android.app.Application
import android.content.Context
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.audio.MediaRouteResolver
import io.github.renvimex.motd.data.backup.BackupImportMode
import io.github.renvimex.motd.data.backup.BackupPasswordException
import io.github.renvimex.motd.data.backup.BackupSettingsGroup
import io.github.renvimex.motd.data.backup.ConfigurationBackupRepository
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.FolderIconKind
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.history.GapAnchorResolver
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.diagnostics.FileDiagnosticLogger
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.stubserver.StandInServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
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
 * normalizedActor comes from IrcIdentityRules, and under those rules "Tr[oll]" below is hidden by
 * the fools entry "TR{OLL}".
 */
internal fun row(bufferId: Long, time: Long, sender: String, kind: MessageKind, text: String, self: Boolean = false) =
    TimelineEventEntity(bufferId = bufferId, serverTime = time, sender = sender, normalizedActor = IrcIdentityRules().normalize(sender), kind = kind, text = text, isSelf = self, dedupKey = "$bufferId/$time/$text")

/** The loaded rows once [count] of them are presented, as a list screen would see them. */
internal suspend fun <T : Any> Flow<PagingData<T>>.presented(count: Int): List<T> = coroutineScope {
    // Paging events are ignored because only the snapshot is read.
    val presenter = object : PagingDataPresenter<T>(Dispatchers.Default) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
    }
    // collectLatest hands each new PagingData to the presenter and drops the previous one.
    val job = launch(Dispatchers.Default) { collectLatest(presenter::collectFrom) }
    // Polls every 20 ms until at least count items are loaded, failing after 10 s. The extra 100
    // ms lets any further load land, so surplus rows would show up in the assertions.
    withTimeout(10_000) { while (presenter.snapshot().items.size < count) delay(20) }
    delay(100)
    // The job must be cancelled, or coroutineScope would wait for the endless collection and never
    // return.
    presenter.snapshot().items.also { job.cancel() }
}

/** Each job of the read side, through its repository, on a database built as DbModule builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadSideJobTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = testDb()

    @After
    fun close() = db.close()

    /**
     * Inserts a joined #motd, under the given network or under a newly inserted one.
     */
    private suspend fun channel(networkId: Long? = null) =
        db.bufferDao().insert(RoomEntity(networkId = networkId ?: db.networkDao().insertLast(testNetwork()), name = "#motd", displayName = "#motd", type = BufferType.CHANNEL, joined = true))

    @Test
    fun messagesPageNewestFirstUnderTheVisibilityRules() = runBlocking<Unit> {
        val room = channel()
        val minute = 60_000L
        db.messageDao().insertAll(
            listOf(
                row(room, 1 * minute, "Alice", MessageKind.PRIVMSG, "hi"),
                row(room, 2 * minute, "Alice", MessageKind.PART, "alice left"),
                row(room, 3 * minute, "Bob", MessageKind.JOIN, "bob joined"),
                row(room, 4 * minute, "Alice", MessageKind.REDACTED, "deleted"),
                row(room, 5 * minute, "Tr[oll]", MessageKind.PRIVMSG, "spam"),
                row(room, 6 * minute, "me", MessageKind.PRIVMSG, "mine", self = true),
            ),
        )
        val repository = MessageRepositoryImpl(
            db.bufferDao(), db.networkIdentityDao(), db.messageDao(), db.reactionDao(), ChatHistoryMediatorFactory(db, HistoryPageLoader(db, EventProcessor(db, BufferStore(db)), CanonicalTimelineStore(db, quietLog), quietLog), connections(null)), db.historyGapDao(), GapAnchorResolver(db.messageDao()),
        )
        // SMART presence, hidden redactions, and HIDE for the fools set.
        val spec = MessageVisibilitySpec(PresenceMode.SMART, showRedactedMessages = false, fools = setOf("TR{OLL}"), foolsMode = FoolsMode.HIDE)

        // Newest first. The fool's line and the redacted line are hidden, and under SMART, Alice's
        // PART stays while Bob's JOIN is dropped.
        assertEquals(listOf("mine", "alice left", "hi"), repository.messages(room, spec).presented(3).map { it.text })
        // revealHiddenFools brings back only the fool's line; the JOIN and the redaction stay
        // hidden.
        assertEquals(listOf("mine", "spam", "alice left", "hi"), repository.messages(room, spec.copy(revealHiddenFools = true)).presented(4).map { it.text })
        // With ALL and the other defaults, all six rows show.
        assertEquals(
            listOf("mine", "spam", "deleted", "bob joined", "alice left", "hi"),
            repository.messages(room, MessageVisibilitySpec(PresenceMode.ALL)).presented(6).map { it.text },
        )
        // Of the three visible rows, only the two after the 1-minute mark are counted.
        assertEquals(2, repository.countNewerThan(room, 1 * minute, Long.MAX_VALUE, spec))
        // Under the same spec, the global feed also leaves out the PART that the room view keeps.
        assertEquals(listOf("mine", "hi"), GlobalFeedRepositoryImpl(db).globalFeed(spec).presented(2).map { it.message.text })
    }

    @Test
    fun localSearchFindsVisibleMessagesAndTellsItsCoverage() = runBlocking<Unit> {
        val room = channel()
        db.messageDao().insertAll(
            listOf(
                row(room, 1_000, "Alice", MessageKind.PRIVMSG, "the quick brown fox"),
                row(room, 2_000, "Bob", MessageKind.PRIVMSG, "quick reply"),
                row(room, 3_000, "Alice", MessageKind.PRIVMSG, "slow \"quoted\" text"),
            ),
        )
        val search = SearchRepositoryImpl(db.bufferDao(), db.messageDao(), db.historyGapDao(), DataStoreSettingsRepository(context))

        // Every term must match, regardless of case, so "quick reply" (no "bro") is not a hit.
        val result = search.search("qui BRO", room).first()
        assertEquals(listOf("the quick brown fox"), result.hits.map { it.message.text })
        assertEquals("#motd", result.hits.single().bufferDisplayName)
        assertFalse(result.truncated)
        // A search with a null buffer covers all buffers, and the unmatched leading quote is
        // tolerated.
        assertEquals(1, search.search("\"quoted", null).first().hits.size)
        // A blank query yields no hits.
        assertTrue(search.search("  ", null).first().hits.isEmpty())

        // Coverage is PARTIAL until the buffer's history is marked complete. Across all buffers it
        // stays PARTIAL here.
        assertEquals(SearchCoverage.PARTIAL, search.coverage(room))
        db.bufferDao().markHistoryComplete(room)
        assertEquals(SearchCoverage.ALL, search.coverage(room))
        assertEquals(SearchCoverage.PARTIAL, search.coverage(null))
    }

    @Test
    fun backupRestoresNetworksSettingsAndFoldersInMergeAndReplace() = runBlocking<Unit> {
        val settings = DataStoreSettingsRepository(context)
        val folders = ChatFolderRepository(db)
        val backup = ConfigurationBackupRepository(context, db, folders)
        // The network carries a SASL password, and a folder "Work" holds its channel.
        val libera = db.networkDao().insertLast(testNetwork().copy(saslPassword = "secret"))
        folders.assign(folders.create("Work", FolderIconRef(FolderIconKind.GENERIC, "")), listOf(channel(libera)))
        settings.setPresenceMode(PresenceMode.HIDDEN)

        // An export that includes credentials and a password is encrypted. Previewing it with no
        // password or a wrong one throws BackupPasswordException.
        val sealed = backup.export(includeCredentials = true, password = "hunter22".toCharArray())
        assertTrue(backup.isEncrypted(sealed))
        assertThrowsPassword { backup.preview(sealed) }
        assertThrowsPassword { backup.preview(sealed, "wrong".toCharArray()) }
        val preview = backup.preview(sealed, "hunter22".toCharArray())
        assertEquals(listOf("Libera"), preview.networkNames)
        assertTrue(BackupSettingsGroup.GENERAL in preview.settingsGroups)

        // Presence mode and a second network change after export. REPLACE must undo both: it adds
        // Libera back, removes the two existing rows (the original Libera and OFTC), and restores
        // HIDDEN and the folder.
        settings.setPresenceMode(PresenceMode.ALL)
        db.networkDao().insertLast(testNetwork("OFTC").copy(host = "irc.oftc.net"))
        val replaced = backup.import(preview, BackupImportMode.REPLACE)
        assertEquals(listOf(1, 0, 2), listOf(replaced.networksAdded, replaced.networksUpdated, replaced.networksRemoved))
        val restored = db.networkDao().allNow().single()
        assertEquals("Libera" to "secret", restored.name to restored.saslPassword)
        assertEquals(PresenceMode.HIDDEN, settings.settings.first().presenceMode)
        assertEquals(listOf("Work"), db.chatFolderDao().allFolders().map { it.displayName })
        assertEquals(1, db.chatFolderDao().allPending().size)

        // Without credentials the export is plain and holds no SASL password text.
        val plain = backup.export(includeCredentials = false)
        assertFalse(backup.isEncrypted(plain))
        assertFalse(plain.decodeToString().contains("secret"))
        db.networkDao().insertLast(testNetwork("OFTC").copy(host = "irc.oftc.net"))
        settings.setPresenceMode(PresenceMode.SMART)
        // MERGE updates the matching Libera and keeps its stored password, since the backup
        // carries none. It keeps the extra OFTC and sets presence back to HIDDEN.
        val merged = backup.import(backup.preview(plain), BackupImportMode.MERGE)
        assertEquals(listOf(0, 1, 0), listOf(merged.networksAdded, merged.networksUpdated, merged.networksRemoved))
        assertEquals(listOf("Libera" to "secret", "OFTC" to null), db.networkDao().allNow().sortedBy { it.ordering }.map { it.name to it.saslPassword })
        assertEquals(PresenceMode.HIDDEN, settings.settings.first().presenceMode)
    }

    /**
     * Fails, naming what was thrown, unless the block throws BackupPasswordException; throwing
     * nothing also fails.
     */
    private inline fun assertThrowsPassword(block: () -> Unit) {
        val thrown = runCatching(block).exceptionOrNull()
        assertTrue("expected a password failure, got $thrown", thrown is BackupPasswordException)
    }

    @Test
    fun linkPreviewOfAPageOnTheHttpHostFetchedThroughTheNetworksProxy() = runBlocking<Unit> {
        val server = StandInServer().start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        try {
            // The page has both a title and og:title, an &amp; entity and a relative og:image. The
            // expected preview takes og:title, decodes the entity and resolves the image against
            // the page's host.
            val html = """<html><head><title>Fallback</title><meta property="og:title" content="Stand-in &amp; page">
                |<meta name="description" content='A page to preview'><meta property="og:image" content="/img.png"></head><body>x</body></html>""".trimMargin()
            // PUTs the page to the server's HTTP host. The trimmed response body is the URL that
            // gets previewed.
            val url = (URL("http://127.0.0.1:${server.httpPort}/page.html").openConnection() as HttpURLConnection).run {
                requestMethod = "PUT"
                doOutput = true
                setRequestProperty("Content-Type", "text/html; charset=utf-8")
                outputStream.use { it.write(html.toByteArray()) }
                inputStream.use { it.readBytes().decodeToString().trim() }
            }
            // This network's proxy is the server's SOCKS port, so previews for it go through
            // SOCKS5.
            val proxied = db.networkDao().insertLast(testNetwork().copy(obfsMode = ObfsMode.SOCKS5, proxyHost = "127.0.0.1", proxyPort = server.socksPort))
            fun previews(policy: LinkPreviewFetchPolicy) = LinkPreviewRepositoryImpl(
                ContentPreviewPrefs(context), MediaRouteResolver(db.networkDao(), io.github.renvimex.motd.service.LocalSocksProvider(context, FileDiagnosticLogger(context, Dispatchers.IO))), policy, scope, Dispatchers.IO, FileDiagnosticLogger(context, Dispatchers.IO),
            )

            // With enforceDestinationPolicy off, the fetch succeeds. With the default policy and
            // no network, the same URL fails with IOException.
            val repository = previews(LinkPreviewFetchPolicy(enforceDestinationPolicy = false))
            val preview = repository.preview(url, proxied)
            assertEquals(LinkPreview(url, "Stand-in & page", "A page to preview", "http://127.0.0.1:${server.httpPort}/img.png", null), preview)
            // The cache must return the same preview for the same URL and network.
            assertEquals(preview, repository.cachedPreview(url, proxied)?.preview)
            assertTrue(runCatching { previews(LinkPreviewFetchPolicy()).preview(url, null) }.exceptionOrNull() is IOException)
        } finally {
            scope.cancel()
            server.stop()
        }
    }
}
