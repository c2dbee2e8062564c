/*
 * Checks three history rules without a server. The first is how persisted chathistory pages open,
 * shrink and close gaps between stored rows. The second is how pruning trims a chat to a row
 * budget while keeping its gaps and complete flag in step. The third is how the resync estimate
 * scales a chat's row count to a sync window. Pages go through HistoryPageLoader.persistPage with
 * hand-built requests and responses, so the gap list can be read back after every step.
 */
package io.github.renvimex.motd.data.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.HistoryGapEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.RoomSpan
import io.github.renvimex.motd.data.db.testDb
import io.github.renvimex.motd.data.db.testMessage
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryRequest.Subcommand
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.ext.ChatHistorySelectors
import io.github.renvimex.motd.irc.proto.Prefix
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryRulesTest {
    private val db = testDb()
    private val loader = HistoryPageLoader(db, EventProcessor(db, BufferStore(db)), CanonicalTimelineStore(db, quietLog), quietLog)

    @After
    fun close() = db.close()

    /**
     * Line n has msgid mn and server time n seconds, so msgid order and time order agree.
     */
    private fun line(n: Int) = IrcEvent.ChatMessage(
        Prefix("bob"), "#c", "line $n", tags = mapOf("msgid" to "m$n", "time" to ChatHistorySelectors.isoTimestamp(n * 1000L)), isChannel = true,
    )

    @Test
    fun pagesOpenShrinkAndCloseGapsByWhereTheyMeetTheStoredRows() = runBlocking {
        val networkId = db.networkDao().insertLast(testNetwork())
        val roomId = db.bufferDao().insert(RoomEntity(networkId = networkId, name = "#c", displayName = "#c", type = BufferType.CHANNEL))
        // Builds a request with an optional msgid selector from, and persists the lines as its
        // response. gapId ties the page to the gap it is meant to fill.
        suspend fun store(sub: Subcommand, limit: Int, lines: IntRange, from: Int? = null, gapId: Long? = null) {
            val request = ChatHistoryRequest(sub, "#c", limit, from?.let { ChatHistorySelectors.msgid("m$it") })
            loader.persistPage(networkId, roomId, HistoryPageWrite(request, ChatHistoryResponse.Messages(lines.map(::line)), gapId))
        }
        suspend fun gaps() = db.historyGapDao().forRoom(roomId).map { it.olderMsgid to it.newerMsgid }

        // Trace: 1..3 starts the room with no gap. 7..8 is a full page (2 of limit 2) that misses
        // m3, opening m3 to m7. 6..8 overlaps the stored m7 and m8 and reaches m6, shrinking the
        // gap to m3 to m6. 8..9 overlaps only the newest rows and leaves the gap alone.
        store(Subcommand.LATEST, 3, 1..3)
        assertEquals(emptyList<Any>(), gaps())
        store(Subcommand.LATEST, 2, 7..8)
        assertEquals(listOf("m3" to "m7"), gaps())
        store(Subcommand.LATEST, 3, 6..8)
        assertEquals(listOf("m3" to "m6"), gaps())
        store(Subcommand.LATEST, 2, 8..9)
        assertEquals(listOf("m3" to "m6"), gaps())
        val gapId = db.historyGapDao().forRoom(roomId).single().id
        // A full BEFORE page into the gap moves its newer edge down to m5, and the room stays
        // incomplete.
        store(Subcommand.BEFORE, 1, 5..5, from = 6, gapId = gapId)
        assertEquals(listOf("m3" to "m5"), gaps())
        assertFalse(db.bufferDao().observeById(roomId)!!.historyComplete)
        // This page returns one line for a limit of 5; the gap is removed and the room marked
        // complete.
        store(Subcommand.BEFORE, 5, 4..4, from = 5, gapId = gapId)
        assertEquals(emptyList<Any>(), gaps())
        assertTrue(db.bufferDao().observeById(roomId)!!.historyComplete)
        // The cursor spans the oldest and newest stored msgids, and all nine lines are stored
        // once, in order.
        val cursor = db.historyCursorDao().byRoom(roomId)!!
        assertEquals(listOf("m1", "m9"), listOf(cursor.oldestMsgid, cursor.newestMsgid))
        assertEquals((1..9).map { "line $it" }, db.messageDao().historyRowsForMerge(roomId).map { it.text })
    }

    @Test
    fun pruningKeepsTheNewestRowsOfEachChatWhereTheServerHoldsTheRest() = runBlocking {
        val pruner = HistoryPrunerImpl(db, DataStoreSettingsRepository(ApplicationProvider.getApplicationContext()), CoroutineScope(Dispatchers.IO), Dispatchers.IO)
        val buffers = db.bufferDao()
        val served = db.networkDao().insertLast(testNetwork())
        val local = db.networkDao().insertLast(testNetwork("Local"))
        // Only the first network has a recorded successful sync; its two rooms and the Local
        // network's room each start with 60 rows.
        db.historyCursorDao().setNetworkLastSuccessfulSync(served, 1)
        fun room(networkId: Long, name: String, type: BufferType) = RoomEntity(networkId = networkId, name = name, displayName = name, type = type)
        val channel = buffers.insert(room(served, "#c", BufferType.CHANNEL))
        val query = buffers.insert(room(served, "bob", BufferType.QUERY))
        val unserved = buffers.insert(room(local, "#c", BufferType.CHANNEL))
        for (id in listOf(channel, query, unserved)) db.messageDao().insertAll((1..60).map { testMessage(id, it * 1000L, "r$it") })
        // The channel also gets tie, at r10's time of 10 000, and pending, its oldest row but
        // still awaiting a label.
        db.messageDao().insertAll(listOf(testMessage(channel, 10_000, "tie"), testMessage(channel, 500, "pending").copy(pendingLabel = "l1")))
        buffers.markHistoryComplete(channel)
        db.historyGapDao().insert(HistoryGapEntity(roomId = channel, olderMsgid = null, olderServerTime = 2_000, newerMsgid = null, newerServerTime = 3_000))
        db.historyGapDao().insert(HistoryGapEntity(roomId = channel, olderMsgid = null, olderServerTime = 20_000, newerMsgid = null, newerServerTime = 30_000))

        // With a budget of 50, r1 to r9 are deleted (9 rows). The channel keeps r10, tie, r11 to
        // r60 and pending, 53 rows, while the query and the unserved room keep all 60.
        assertEquals(9, pruner.prune(null, Settings(historyRetention = HistoryRetention.CUSTOM, historyRetentionCustomRows = 50)))
        val kept = db.messageDao().historyRowsForMerge(channel).map { it.text }
        assertEquals(listOf("pending", "r10", "tie"), kept.take(3).sorted())
        assertEquals(53, kept.size)
        assertEquals(60 to 60, db.messageDao().countForBuffer(query) to db.messageDao().countForBuffer(unserved))
        // The gap at 2 000 to 3 000 lay in the pruned range and goes, the one at 20 000 stays, and
        // the complete flag is cleared.
        assertEquals(listOf(20_000L), db.historyGapDao().forRoom(channel).map { it.olderServerTime })
        assertFalse(buffers.observeById(channel)!!.historyComplete)
        assertEquals(0, pruner.prune(null, Settings(historyRetention = HistoryRetention.OFF)))

        assertTrue(pruner.compact() >= 0 && !pruner.compacting.value)
        // 173 is 53 plus 60 plus 60.
        assertEquals(173L, pruner.profile().tables.single { it.name == "messages" }.rows)
    }

    @Test
    fun theResyncEstimateSpreadsEachChatsRowsOverTheTimeTheyCover() = runBlocking {
        val day = 24 * 60 * 60 * 1000L
        val now = 100 * day
        // 700 rows over 70 days is 10 a day, so a 7-day window gives 70. The second span covers
        // one minute yet also gives 70, which is 10 rows a day for 7 days.
        assertEquals(70L, estimatedRows(RoomSpan(1, 700, now - 70 * day, now), HistorySyncDepth.WEEK.windowMs!!, now))
        assertEquals(70L, estimatedRows(RoomSpan(1, 10, now - 60_000, now), HistorySyncDepth.WEEK.windowMs!!, now))
        assertNull(HistorySyncDepth.EVERYTHING.windowMs)
        // With no rows stored there is nothing to estimate.
        assertTrue(HistoryWindowFetcher(db.historyPruneDao()).estimates(1).isEmpty())
    }
}
