package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.invite.InvalidJoinInviteException
import io.github.renvimex.motd.invite.JoinInvite
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV1
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The invite codec's rules. */
class InviteRulesTest {
    /**
     * 64 hex characters, the length of a SHA-256 digest written in hex.
     */
    private val pin = "ab".repeat(32)

    private fun link(query: String) = "motd://invite?v=1&host=irc.example.net&port=6697&tls=1&$query"

    private fun refused(link: String) = assertThrows(link, InvalidJoinInviteException::class.java) { JoinInviteCodec.parse(link) }

    @Test
    fun payloadLengthAndCertificatePins() {
        // An uppercase pin parses and comes back lowercase.
        assertEquals(pin, JoinInviteCodec.parse(link("channel=%23a&pin=${pin.uppercase()}")).certSha256)
        // Refused: 63 characters, a non-hex letter, an empty pin and a pin with a suffix.
        listOf(pin.dropLast(1), "g".repeat(64), "", "$pin:00").forEach { refused(link("channel=%23a&pin=$it")) }
        // A 2048-character network name is too long both to encode and to parse.
        val long = JoinInviteV1("irc.example.net", 6697, true, "#a", networkName = "n".repeat(2048))
        assertThrows(InvalidJoinInviteException::class.java) { JoinInviteCodec.encode(long) }
        refused(link("channel=%23a&name=" + "n".repeat(2048)))
    }

    @Test
    fun channelPrefixesNicksAndTheOtherFields() {
        // Each prefix is URL-encoded so # and + survive the query string.
        listOf("#", "&", "+", "!").forEach { assertEquals("${it}motd", (JoinInviteCodec.parse(link("channel=" + URLEncoder.encode(it, "UTF-8") + "motd")) as JoinInviteV1).channel) }
        // Refused: no prefix, a bare #, a space and a comma-separated list.
        listOf("motd", "%23", "%23a%20b", "%23a,%23b").forEach { refused(link("channel=$it")) }
        refused(link("nick=%23alice").replace("v=1", "v=2"))
        // The regex replaces the whole field value, so port=6697 becomes port=0 and only that one
        // field is bad.
        listOf("port=0", "port=65536", "tls=yes", "v=3", "host=").forEach { bad ->
            refused(link("channel=%23a").replace(Regex(bad.substringBefore('=') + "=[^&]*"), bad))
        }
        refused("https://invite?v=1&host=h&port=1&tls=1&channel=%23a")
        val keyed: JoinInvite = JoinInviteV1("irc.example.net", 6667, false, "#a", "k&y=1", networkName = "Example Net")
        // A key holding & and = round-trips, so encoding must escape it.
        assertEquals(keyed, JoinInviteCodec.parse(JoinInviteCodec.encode(keyed)))
    }
}
