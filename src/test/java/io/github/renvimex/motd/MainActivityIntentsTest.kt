/*
 * Checks how intents are turned into a join-invite payload and a notification target, alongside
 * the invite codec's own round trip and its rejection of a malformed channel.
 */
package io.github.renvimex.motd

import android.content.Intent
import android.net.Uri
import io.github.renvimex.motd.invite.InvalidJoinInviteException
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.ui.nav.NotificationTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Intent and Uri are Android framework classes, so the tests need Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityIntentsTest {
    /**
     * The key holds & and =, so the round trip shows that encoding escapes query characters.
     */
    private val invite = JoinInviteV1("irc.example.net", 6697, true, "#motd", key = "k&y=1", networkName = "Example Net")

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    @Test
    fun inviteLinksBecomeTheCodecsPayload() {
        val link = JoinInviteCodec.encode(invite)
        assertEquals(invite, JoinInviteCodec.parse(link))
        assertEquals(link, parseJoinInvitePayload(view(link)))
        assertEquals("", parseJoinInvitePayload(view("motd://invite?v=1&host=irc.example.net&port=0&tls=1&channel=%23a")))
        assertNull(parseJoinInvitePayload(view("https://invite?v=1")))
        assertNull(parseJoinInvitePayload(view("motd://other?v=1")))
        assertNull(parseJoinInvitePayload(Intent(Intent.ACTION_SEND)))
        // A channel without a leading # makes parse throw rather than return.
        assertThrows(InvalidJoinInviteException::class.java) { JoinInviteCodec.parse("motd://invite?v=1&host=h&port=6667&tls=1&channel=nochan") }
    }

    @Test
    fun notificationTapsNameTheBufferAndMessage() {
        val tap = Intent("io.github.renvimex.motd.OPEN_BUFFER")
            .putExtra("notif_buffer_id", 7L).putExtra("notif_jump_msgid", "m1").putExtra("notif_jump_time", 99L)
        // Without an event id, the fourth field is null.
        assertEquals(NotificationTarget(7L, "m1", 99L, null), parseNotificationTarget(tap))
        assertEquals(3L, parseNotificationTarget(Intent("io.github.renvimex.motd.ACCEPT_INVITE").putExtra("notif_buffer_id", 1L).putExtra("notif_event_id", 3L))?.eventId)
        assertNull(parseNotificationTarget(Intent("io.github.renvimex.motd.OPEN_BUFFER")))
        // The buffer id alone is not enough; the intent's action must also match.
        assertNull(parseNotificationTarget(Intent(Intent.ACTION_VIEW).putExtra("notif_buffer_id", 7L)))
    }
}
