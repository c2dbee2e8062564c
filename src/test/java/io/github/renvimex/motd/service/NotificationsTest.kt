/*
 * Tests the notification code with the app's database and injected components but no live
 * connection: messages are written to the database, passed to notifyIncoming, and the posted
 * notifications are read back through Robolectric's shadow. Reply and invite actions are handed
 * straight to their receivers, with a FakeConnectionManager that records each call as a string. A
 * default NotificationConfig is saved before each test so settings from another test do not carry
 * over.
 */
package io.github.renvimex.motd.service

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.testMessage
import io.github.renvimex.motd.di.SystemAppClock
import io.github.renvimex.motd.parseNotificationTarget
import io.github.renvimex.motd.ui.nav.NotificationTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notifications, their reply and invitation actions, and the settings that decide them, with the app's own component. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val db = app.database
    private val parts = injected()
    private val notifications = parts.notifications

    @Before
    fun clearConfig() = runBlocking<Unit> { app.saveConfig(NotificationConfig()) }

    /**
     * Chat notifications are keyed by TAG_CHAT and the buffer id as an int, so each chat has at
     * most one.
     */
    private fun chatNotification(bufferId: Long): Notification? = shadowNotifications.getNotification(TAG_CHAT, bufferId.toInt())

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * Reads the message texts of a MessagingStyle notification; the !! fails if it has no such
     * style.
     */
    private fun Notification.lines() = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(this)!!.messages.map { it.text.toString() }

    /**
     * The Intent that the action's PendingIntent would fire, as recorded by Robolectric.
     */
    private fun Notification.Action.intent(): Intent = shadowOf(actionIntent).savedIntent

    @Test
    fun aQueryMessageNotifiesAndItsNotificationOpensTheChatAndTakesAReply() = runBlocking<Unit> {
        val query = db.chat("bob", BufferType.QUERY)
        val message = db.incoming(query, "lunch?")
        notifications.notifyIncoming(query, message)
        val posted = chatNotification(query.id)!!
        assertEquals(listOf("lunch?"), posted.lines())
        val tap = shadowOf(posted.contentIntent).savedIntent
        // A tap opens the query at this message: its buffer id, null in the second field, then the
        // message's server time and id.
        assertEquals(NotificationTarget(query.id, null, message.serverTime, message.id), parseNotificationTarget(tap))
        val reply = posted.actions.single()
        assertEquals(REPLY_KEY, reply.remoteInputs.single().resultKey)
        assertTrue(shadowOf(reply.actionIntent).isBroadcastIntent)
        assertEquals(ReplyReceiver::class.java.name, reply.intent().component?.className)
    }

    @Test
    fun anInlineReplyIsSentAndKeptAsADraftWhenItDoesNotGoOut() = runBlocking<Unit> {
        val query = db.chat("bob", BufferType.QUERY)
        notifications.notifyIncoming(query, db.incoming(query, "lunch?"))
        val replyIntent = chatNotification(query.id)!!.actions.single().intent()
        fun answer(text: String) = Intent(replyIntent).also {
            RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder(REPLY_KEY).build()), it, Bundle().apply { putCharSequence(REPLY_KEY, text) })
        }
        // The empty first delivery happens before the recording manager is assigned, so later
        // deliveries go through it.
        val receiver = ReplyReceiver().apply { onReceive(app, Intent()) }
        val manager = FakeConnectionManager()
        receiver.connectionManager = manager

        receiver.onReceive(app, answer("on my way"))
        // With the manager's initial result the reply is not sent: the call is recorded, the text
        // becomes the chat's draft, and the notification turns into the not-sent notice.
        assertEquals("send ${query.id} on my way", eventually { manager.calls.tryReceive().getOrNull() })
        assertEquals("on my way", eventually { db.composerDraftDao().byRoom(query.id) }.text)
        assertEquals(app.getString(io.github.renvimex.motd.R.string.notification_reply_kept_draft), eventually { chatNotification(query.id)?.text()?.takeIf { it.startsWith("Not sent") } })

        // Once sends are accepted, the notification is cancelled and the earlier draft is left
        // unchanged.
        manager.sendResult = SendAcceptance.Accepted(listOf(1L), ImmediateWireAcceptance.SENT)
        receiver.onReceive(app, answer("sorry"))
        until { chatNotification(query.id) == null }
        assertEquals("on my way", db.composerDraftDao().byRoom(query.id)?.text)
    }

    @Test
    fun anInvitationIsJoinedThroughTheManagerOrIgnored() = runBlocking<Unit> {
        val channel = db.chat("#motd").copy(joined = false)
        // A fresh dedupKey from nanoTime makes each call insert a new row; the returned id is
        // copied into the message.
        suspend fun invite() = testMessage(channel.id, System.currentTimeMillis(), "#motd", kind = MessageKind.INVITE).copy(inviteState = InviteState.PENDING, dedupKey = "invite/${System.nanoTime()}")
            .let { it.copy(id = db.messageDao().insertAll(listOf(it)).single()) }
        val invitation = invite()
        notifications.notifyIncoming(channel, invitation)
        val posted = shadowNotifications.getNotification(TAG_INVITE, channel.id.toInt())!!
        assertEquals(invitation.id, parseNotificationTarget(shadowOf(posted.contentIntent).savedIntent)?.eventId)
        // The actions come in join-then-ignore order.
        val (join, ignore) = posted.actions.map { it.intent() }

        val receiver = InviteReceiver().apply { onReceive(app, Intent()) }
        // Marks the network Ready when connect is called, so the join can follow it.
        val manager = FakeConnectionManager().apply { onConnect = { states.value = mapOf(it to ready) } }
        receiver.connectionManager = manager
        // Joining connects first, then joins, marks the invite JOINING and removes its
        // notification.
        receiver.onReceive(app, join)
        assertEquals("connect ${channel.networkId}", eventually { manager.calls.tryReceive().getOrNull() })
        assertEquals("join ${channel.networkId} #motd", eventually { manager.calls.tryReceive().getOrNull() })
        assertEquals(InviteState.JOINING, db.messageDao().byId(invitation.id)?.inviteState)
        assertNull(shadowNotifications.getNotification(TAG_INVITE, channel.id.toInt()))

        val second = invite()
        // Reuses the ignore intent with the event id overridden, so it dismisses the second
        // invitation, not the first.
        receiver.onReceive(app, Intent(ignore).putExtra(EXTRA_EVENT_ID, second.id))
        until { db.messageDao().byId(second.id)?.inviteState == InviteState.DISMISSED }
    }

    @Test
    fun notificationsGroupPerChatAndGoWhenTheChatIsReadOrMuted() = runBlocking<Unit> {
        val query = db.chat("bob", BufferType.QUERY)
        // Distinct times keep the two messages in order, so the grouped notification lists one,
        // then two.
        val first = db.incoming(query, "one", time = 1_000)
        notifications.notifyIncoming(query, first)
        val second = db.incoming(query, "two", time = 2_000)
        notifications.notifyIncoming(query, second)
        assertEquals(listOf("one", "two"), chatNotification(query.id)!!.lines())

        val channel = db.chat("#motd", networkId = query.networkId)
        // In a channel a plain line does not notify by default, but a mention does.
        notifications.notifyIncoming(channel, db.incoming(channel, "just talk"))
        assertNull(chatNotification(channel.id))
        notifications.notifyIncoming(channel, db.incoming(channel, "me: look", mention = true))
        assertEquals(listOf("me: look"), chatNotification(channel.id)!!.lines())

        // Muting the chat suppresses even a mention.
        val muted = db.chat("#quiet", networkId = query.networkId).copy(muted = true)
        notifications.notifyIncoming(muted, db.incoming(muted, "me: hello?", mention = true))
        assertNull(chatNotification(muted.id))

        // Advancing the read anchor to the second message, and later muting the channel, each
        // remove that chat's notification.
        db.bufferDao().advanceLocalReadAnchor(query.id, second.serverTime, second.id)
        until { chatNotification(query.id) == null }
        db.bufferDao().writeMuted(channel.id, true)
        until { chatNotification(channel.id) == null }
    }

    @Test
    fun channelModesAndWatchesDecideWhatNotifies() = runBlocking<Unit> {
        // Built on its own scope; the test waits for Ready before changing any setting.
        val settings = NotificationSettingsImpl(CoroutineScope(SupervisorJob() + Dispatchers.Default), app, SystemAppClock(), notifications, db.bufferDao(), db.networkDao(), parts.diagnostics)
        settings.state.first { it is NotificationSettingsState.Ready }
        val loud = db.chat("#loud")
        val calm = db.chat("#calm", networkId = loud.networkId)

        assertTrue(settings.setChannel(loud.id, NotificationMode.ALL))
        notifications.notifyIncoming(loud, db.incoming(loud, "anything"))
        assertNotNull(chatNotification(loud.id))
        notifications.notifyIncoming(calm, db.incoming(calm, "anything"))
        assertNull(chatNotification(calm.id))

        // While watched, every message in calm notifies, and the watch posts its own notice under
        // the tag watch, which eventually waits for.
        assertTrue(settings.startWatch(calm.id, 500))
        notifications.notifyIncoming(calm, db.incoming(calm, "while watched"))
        assertNotNull(chatNotification(calm.id))
        assertNotNull(eventually { shadowNotifications.getNotification("watch", calm.id.toInt()) })
        // After the chat notification is cancelled, the next message in calm posts nothing.
        notifications.cancel(calm.id)
        notifications.notifyIncoming(calm, db.incoming(calm, "after the watch"))
        assertNull(chatNotification(calm.id))

        // Muting loud at channel level removes its existing notification, and resolve reports
        // MUTED with CHANNEL as its source.
        assertTrue(settings.setChannel(loud.id, NotificationMode.MUTED))
        assertNull(chatNotification(loud.id))
        assertEquals(ResolvedNotificationSettings(NotificationMode.MUTED, NotificationScope.CHANNEL, null), settings.resolve(loud.networkId, loud.id))
        assertTrue(settings.setServer(loud.networkId, NotificationMode.ALL))
        // calm has no channel setting, so it resolves from the server-wide choice.
        assertEquals(NotificationScope.SERVER, settings.resolve(loud.networkId, calm.id).source)

        // The chat screens' watch: a timed watch still ends with its notice after another chat is watched.
        val watch = ChannelWatchImpl(CoroutineScope(SupervisorJob() + Dispatchers.Default), app, SystemAppClock(), notifications, db.bufferDao())
        // 300 makes loud's watch timed, and null leaves calm's untimed.
        watch.start(loud.id, 300)
        watch.start(calm.id, null)
        assertNotNull(eventually { shadowNotifications.getNotification("watch", loud.id.toInt()) })
        assertTrue(watch.isActive(calm.id))
    }
}
