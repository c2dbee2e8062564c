/*
 * Pins down database rules, one case at a time, on a fresh in-memory database per test. The cases
 * are TimelineAnchor ordering, event redirects, read-anchor fallback on delete, which lines count
 * as unread or mention, the conflict rule each insert follows, and network ordering with cascading
 * delete. Every test instance first inserts one network and a channel #a.
 */
package io.github.renvimex.motd.data.db

import android.app.Application
import io.github.renvimex.motd.data.prefs.LayoutDensity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DbRulesTest {
    private val db = testDb()
    /**
     * runBlocking runs these inserts during construction, which works because testDb allows
     * main-thread queries.
     */
    private val networkId = runBlocking { db.networkDao().insertLast(testNetwork()) }
    private val channel = runBlocking { db.bufferDao().insert(RoomEntity(networkId = networkId, name = "#a", displayName = "#a", type = BufferType.CHANNEL)) }

    @After
    fun close() = db.close()

    @Test
    fun timelineOrderRedirectsAndReadAnchorFallback() = runBlocking<Unit> {
        // The first argument decides, then timelineOrder; id does not. Under key 1, id 9 with
        // order 1 sorts below id 2 with order 2. Order 9 under key 1 still sorts below order 1
        // under key 2.
        assertTrue(TimelineAnchor(1, id = 9, timelineOrder = 1) < TimelineAnchor(1, id = 2, timelineOrder = 2))
        assertTrue(TimelineAnchor(1, id = 9, timelineOrder = 9) < TimelineAnchor(2, id = 1, timelineOrder = 1))
        val messages = db.messageDao()
        // Two rows at the same time keep their insert order: each row's timelineOrder equals its
        // returned id.
        val (first, second) = messages.insertAll(listOf(testMessage(channel, 5, "x"), testMessage(channel, 5, "y")))
        assertEquals(listOf(first, second), messages.historyRowsForMerge(channel).map { it.timelineOrder })
        // Inserting a row whose id already exists is ignored and reported as -1.
        assertEquals(listOf(-1L), messages.insertAllRaw(listOf(testMessage(channel, 6, "dup").copy(id = first))))

        // Once first redirects to second, looking up first by canonical id yields second's text
        // "y", and second lists first as a losing id. A canonical id maps to itself.
        db.canonicalTimelineDao().upsertEventRedirect(EventRedirectEntity(losingEventId = first, canonicalEventId = second))
        assertEquals("y", messages.byCanonicalId(first)!!.text)
        assertEquals(listOf(first), db.canonicalTimelineDao().losingEventIds(second))
        assertEquals(second, db.canonicalTimelineDao().canonicalEventId(second))

        // Deleting the row the read anchor points at moves the anchor back to the earlier row,
        // first.
        db.bufferDao().advanceLocalReadAnchor(channel, 5, second)
        messages.deleteWithAnchorFallback(second)
        assertEquals(first, db.bufferDao().rawById(channel)!!.localReadAnchorEventId)
    }

    @Test
    fun unreadAndMentionCountsSkipOwnAndPresenceLines() = runBlocking<Unit> {
        // Of four lines, the own line and the PART are skipped, leaving 2 unread and 1 mention.
        // lastMessageText is the newest line.
        val ids = db.messageDao().insertAll(
            listOf(
                testMessage(channel, 1, "hi me", mention = true), testMessage(channel, 2, "mine", self = true),
                testMessage(channel, 3, "bye", MessageKind.PART), testMessage(channel, 4, "later"),
            ),
        )
        val row = db.bufferDao().observeChatList().first().single()
        assertEquals(2 to 1, row.unreadCount to row.mentionCount)
        assertEquals("later", row.lastMessageText)
        // With the anchor at the first row (time 1), only "later" is still unread.
        db.bufferDao().advanceLocalReadAnchor(channel, 1, ids[0])
        assertEquals(1, db.bufferDao().observeChatList().first().single().unreadCount)
    }

    @Test
    fun conflictStrategies() = runBlocking<Unit> {
        val buffers = db.bufferDao()
        // insertIgnore gives -1 on the existing #a instead of writing it, while plain insert
        // throws on the same row.
        assertEquals(-1L, buffers.insertIgnore(RoomEntity(networkId = networkId, name = "#a", displayName = "#A", type = BufferType.CHANNEL)))
        assertTrue(runCatching { buffers.insert(RoomEntity(networkId = networkId, name = "#a", displayName = "#A", type = BufferType.CHANNEL)) }.isFailure)
        assertEquals(1, buffers.setLayoutDensityOverride(channel, LayoutDensity.COMPACT))
        assertEquals(LayoutDensity.COMPACT, buffers.rawById(channel)!!.layoutDensityOverride)

        val ignores = db.networkIgnoreDao()
        // A second upsert with the same network and pattern returns -1 rather than a new row id.
        assertTrue(ignores.upsert(NetworkIgnoreEntity(networkId = networkId, pattern = "*!*@spam", createdAt = 1)) > 0)
        assertEquals(-1L, ignores.upsert(NetworkIgnoreEntity(networkId = networkId, pattern = "*!*@spam", createdAt = 2)))
        // App state keys are insert-once: the repeat returns -1, and contains reports 1.
        assertTrue(db.appStateDao().insert(AppStateEntity("k")) > 0)
        assertEquals(-1L, db.appStateDao().insert(AppStateEntity("k")))
        assertEquals(1, db.appStateDao().contains("k"))

        // Upserting the same member again replaces its prefixes, leaving only "+". The nick lookup
        // for "bob" finds the row stored as "Bob".
        db.memberDao().upsert(MemberEntity(channel, "Bob", "@"))
        db.memberDao().upsert(MemberEntity(channel, "Bob", "+"))
        assertEquals(listOf("+"), db.memberDao().allNow(channel).map { it.prefixes })
        assertEquals(listOf(channel), db.memberDao().bufferIdsForNick(networkId, "bob"))

        // Connection generations count up per network, starting at 1.
        assertEquals(listOf(1L, 2L), listOf(db.connectionGenerationDao().next(networkId), db.connectionGenerationDao().next(networkId)))
        db.networkIdentityDao().setSelfNick(networkId, "me")
        // A later setSelfNick overwrites the earlier one.
        db.networkIdentityDao().setSelfNick(networkId, "me_")
        assertEquals("me_", db.networkIdentityDao().byNetwork(networkId)!!.selfNick)

        // An identical observation is stored once, and the repeat returns -1.
        val event = db.messageDao().insertAll(listOf(testMessage(channel, 1, "x"))).single()
        val observation = EventObservationEntity(networkId = networkId, timelineEventId = event, origin = ObservationOrigin.LIVE, connectionGeneration = 1, receiveOrder = 1, batchId = null, timeProvenance = TimeProvenance.SERVER_TAG, semanticFingerprint = byteArrayOf(1), batchExactOrdinal = null, observedAt = 1)
        assertTrue(db.canonicalTimelineDao().insertObservation(observation) > 0)
        assertEquals(-1L, db.canonicalTimelineDao().insertObservation(observation))
    }

    @Test
    fun networkOrderAndTreeDelete() = runBlocking<Unit> {
        val networks = db.networkDao()
        val child = networks.insertLast(testNetwork("child", parentId = networkId))
        val other = networks.insertLast(testNetwork("other"))
        // applyOrder sets the order in which observeAll lists networks.
        networks.applyOrder(listOf(other, child, networkId))
        assertEquals(listOf(other, child, networkId), networks.observeAll().first().map { it.id })

        db.memberDao().upsert(MemberEntity(channel, "bob"))
        // Deleting a network also deletes its bouncer child and returns both ids. The channel and
        // its members go with them.
        assertEquals(setOf(networkId, child), networks.deleteLocalTree(networkId).toSet())
        assertEquals(listOf(other), networks.allNow().map { it.id })
        assertNull(db.bufferDao().rawById(channel))
        assertTrue(db.memberDao().allNow(channel).isEmpty())
    }
}
