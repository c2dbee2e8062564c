/*
 * Shared Room fixtures for the db tests, plus one walk through a chat's storage. That walk pages
 * messages, counts unread, mutes and unmutes, deletes a channel with its rows, and dismisses then
 * revives a direct-message buffer. testDb builds an in-memory MotdDatabase that allows main-thread
 * queries, so DAO calls can run inside runBlocking. testNetwork makes a BOUNCER_CHILD only when a
 * parent id is given.
 */
package io.github.renvimex.motd.data.db

import android.app.Application
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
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

internal fun testDb(): MotdDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MotdDatabase::class.java).allowMainThreadQueries().build()

internal fun testNetwork(name: String = "Libera", parentId: Long? = null) = NetworkEntity(
    name = name, role = if (parentId == null) NetworkRole.DIRECT else NetworkRole.BOUNCER_CHILD, parentId = parentId,
    host = "irc.example.org", port = 6697, nick = "me", username = "me", realname = "Me",
)

/**
 * dedupKey is bufferId/time/text. That is why b and c, which share time 2_000 but differ in text,
 * are both stored.
 */
internal fun testMessage(bufferId: Long, time: Long, text: String, kind: MessageKind = MessageKind.PRIVMSG, msgid: String? = null, self: Boolean = false, mention: Boolean = false) =
    TimelineEventEntity(bufferId = bufferId, serverTime = time, sender = if (self) "me" else "alice", kind = kind, text = text, msgid = msgid, isSelf = self, hasMention = mention, dedupKey = "$bufferId/$time/$text")

/** One pass through the storage a chat session uses, in the order the app calls it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatStorageJobTest {
    private val db = testDb()

    @After
    fun close() = db.close()

    @Test
    fun networkChatsMessagesMuteDeleteAndCloseDirectMessage() = runBlocking<Unit> {
        val buffers = db.bufferDao()
        val messages = db.messageDao()
        val networkId = db.networkDao().insertLast(testNetwork())
        val channel = buffers.insert(RoomEntity(networkId = networkId, name = "#motd", displayName = "#motd", type = BufferType.CHANNEL, joined = true))
        val query = buffers.insert(RoomEntity(networkId = networkId, name = "alice", displayName = "alice", type = BufferType.QUERY))
        messages.insertAll(
            listOf(
                testMessage(channel, 1_000, "a"), testMessage(channel, 2_000, "b"), testMessage(channel, 2_000, "c"),
                testMessage(channel, 3_000, "alice joined", MessageKind.JOIN), testMessage(query, 1_500, "psst", msgid = "m1"),
            ),
        )

        val page = messages.pagingSource(channel).load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
        // The page is newest first. The tie at 2_000 comes out as c then b, the reverse of their
        // insertion order.
        assertEquals(listOf("alice joined", "c", "b", "a"), page.data.map { it.text })
        suspend fun unread() = buffers.observeChatList().first().single { it.bufferId == channel }.unreadCount
        // The count is 3, not 4, because the JOIN line is not counted as unread.
        assertEquals(3, unread())

        // Muting drops the count to 0 and returns the floor it replaced. Restoring that floor and
        // then unmuting brings the count back to 3.
        val suppression = buffers.setMuted(channel, true)
        assertTrue(buffers.rawById(channel)!!.muted)
        assertEquals(0, unread())
        buffers.restoreLocalUnreadFloor(suppression.bufferId, suppression.previousFloorTime)
        buffers.setMuted(channel, false)
        assertEquals(3, unread())

        db.memberDao().upsert(MemberEntity(channel, "alice"))
        // Deleting the buffer also removes its messages and its member rows.
        buffers.deleteBuffer(channel)
        assertNull(buffers.rawById(channel))
        assertEquals(0, messages.countForBuffer(channel))
        assertTrue(db.memberDao().allNow(channel).isEmpty())

        // Dismissing the query records m1 as the point through which history was discarded,
        // deletes its messages and hides it from the chat list. reviveQuery reports 1 changed row
        // and brings it back.
        buffers.dismissQuery(buffers.rawById(query)!!)
        val closed = buffers.rawById(query)!!
        assertTrue(closed.dismissed)
        assertEquals("m1", closed.historyDiscardedThroughMsgid)
        assertTrue(buffers.isDiscardedMessageId(query, "m1"))
        assertEquals(0, messages.countForBuffer(query))
        assertTrue(buffers.observeChatList().first().isEmpty())
        assertEquals(1, buffers.reviveQuery(query))
        assertEquals(listOf(query), buffers.observeChatList().first().map { it.bufferId })
    }
}
