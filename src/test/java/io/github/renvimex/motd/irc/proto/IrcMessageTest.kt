/*
 * Checks IRC line parsing and its serialization round trip, rejection of lines without a command,
 * ISUPPORT tokens under the advertised case mapping, and when a client-only tag may be sent.
 */
package io.github.renvimex.motd.irc.proto

import io.github.renvimex.motd.irc.client.canSendClientTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IrcMessageTest {
    @Test
    fun parsesTagsSourceAndTrailingAndSerializesBack() {
        // Tag values use IRCv3 escapes, so \s becomes a space, \: a semicolon and \\ a backslash;
        // the valueless bot tag parses to an empty string.
        val line = "@time=2023-11-14T22:13:20.000Z;+draft/reply=a\\sb\\:c\\\\;bot :nick!user@host PRIVMSG #chan :hello : world"
        val msg = IrcMessage.parse(line)
        assertEquals("PRIVMSG", msg.command)
        assertEquals(listOf("#chan", "hello : world"), msg.params)
        assertEquals("a b;c\\", msg.tags["+draft/reply"])
        assertEquals("", msg.tags["bot"])
        assertEquals(Prefix("nick", "user", "host"), msg.prefix)
        assertEquals(1_700_000_000_000L, msg.serverTime)
        assertEquals(msg, IrcMessage.parse(msg.serialize()))
        // An empty last parameter still gets a colon, or it would vanish on reparse; a parameter
        // that starts with a colon must likewise come back as the trailing one.
        assertEquals("PRIVMSG #a :", IrcMessage("PRIVMSG", listOf("#a", "")).serialize())
        assertEquals(listOf("#a", ":x"), IrcMessage.parse(IrcMessage("MODE", listOf("#a", ":x")).serialize()).params)
        assertEquals(Prefix("irc.example.net"), IrcMessage.parse(":irc.example.net 001 me :Welcome").prefix)
    }

    @Test(expected = IrcParseException::class)
    fun aLineWithoutCommandIsRejected() {
        IrcMessage.parse("@a=b :source")
    }

    @Test
    fun isupportFoldsByCasemappingAndAppliesRemovals() {
        val rfc = Isupport().plus(listOf("CASEMAPPING=rfc1459", "CHANTYPES=#", "NETWORK=Ex\\x20Net"))
        // rfc1459 folds the brackets, backslash and tilde to braces, pipe and caret besides
        // lowercasing, while ascii leaves them alone.
        assertEquals("nick{}|^", rfc.normalize("NICK[]\\~"))
        assertEquals("Ex Net", rfc["NETWORK"])
        assertTrue(rfc.isChannel("#a"))
        assertFalse(rfc.isChannel("&a"))
        // -NETWORK drops that token, and the later CASEMAPPING overrides the earlier one.
        val ascii = rfc.plus(listOf("CASEMAPPING=ascii", "-NETWORK"))
        assertEquals("nick[]", ascii.normalize("NICK[]"))
        assertEquals(null, ascii["NETWORK"])
    }

    @Test
    fun clientTagsNeedMessageTagsAndRespectClientTagDeny() {
        val caps = setOf("message-tags")
        assertFalse(canSendClientTag(emptySet(), emptyMap(), "+draft/react"))
        assertTrue(canSendClientTag(caps, emptyMap(), "+draft/react"))
        // CLIENTTAGDENY=*,-draft/react denies every client tag except draft/react; names are
        // compared without the leading plus.
        assertTrue(canSendClientTag(caps, mapOf("CLIENTTAGDENY" to "*,-draft/react"), "+draft/react"))
        assertFalse(canSendClientTag(caps, mapOf("CLIENTTAGDENY" to "*,-draft/react"), "+typing"))
        assertFalse(canSendClientTag(caps, mapOf("CLIENTTAGDENY" to "typing"), "+typing"))
    }
}
