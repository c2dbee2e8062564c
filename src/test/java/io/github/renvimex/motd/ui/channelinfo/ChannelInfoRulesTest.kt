/*
 * Checks the pure rules behind channel info against fixed inputs. They cover ban masks built from
 * a scope, members grouped by their highest prefix, and the notify level derived from mute and a
 * watch. They also cover the LIST mask built from a filter and server search results turned into
 * hits.
 */
package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.irc.ext.SearchResultKind
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.proto.Prefix
import io.github.renvimex.motd.service.ChannelWatchState
import io.github.renvimex.motd.ui.channellist.listArgsFor
import io.github.renvimex.motd.ui.search.serverHits
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules behind channel info, the channel list's filter and server search hits. */
class ChannelInfoRulesTest {
    @Test
    fun banMasksFollowTheScopeAndFallBackToTheNickWhileTheHostIsUnknown() {
        // NICK trims the nick and ignores both the host and the custom text.
        assertEquals("bob!*@*", composeBanMask(BanScope.NICK, " bob ", "host.example", "x"))
        assertEquals("*!*@host.example", composeBanMask(BanScope.HOST, "bob", "host.example", ""))
        // HOST with no known host falls back to the nick mask.
        assertEquals("bob!*@*", composeBanMask(BanScope.HOST, "bob", null, ""))
        // CUSTOM uses the custom text, trimmed.
        assertEquals("*!*@*.example", composeBanMask(BanScope.CUSTOM, "bob", "host.example", " *!*@*.example "))
        // No nick under NICK gives an empty mask.
        assertEquals("", composeBanMask(BanScope.NICK, null, null, ""))
    }

    @Test
    fun membersAreSectionedByTheirHighestPrefixInRankOrder() {
        // opvoice holds both @ and +, and appears only in the @ section. Sections run ~, @, +,
        // then the unprefixed members, which are listed Amy before zed.
        val sections = sectionMembers(
            listOf(MemberEntity(1, "zed"), MemberEntity(1, "Amy"), MemberEntity(1, "voice", "+"), MemberEntity(1, "opvoice", "@+"), MemberEntity(1, "owner", "~")),
        )
        assertEquals(listOf('~', '@', '+', null), sections.map { it.prefix })
        assertEquals(listOf("opvoice"), sections[1].members.map { it.nick })
        assertEquals(listOf("Amy", "zed"), sections[3].members.map { it.nick })
    }

    @Test
    fun aWatchOfThisChatOverridesMuteAndCountsWholeMinutesUp() {
        val now = 1_000_000L
        // A watch of chat 7 ending 61,000 ms after now shows as 2 minutes, because partial minutes
        // round up. While muted, the watch overrides the mute.
        assertEquals(ChannelNotifyLevel.All(2, overridesMute = true), deriveNotifyLevel(true, ChannelWatchState(7, now + 61_000), 7, now))
        // An end of Long.MAX_VALUE gives no minute count (null); unmuted, there is no mute to
        // override.
        assertEquals(ChannelNotifyLevel.All(null, overridesMute = false), deriveNotifyLevel(false, ChannelWatchState(7, Long.MAX_VALUE), 7, now))
        // A watch of chat 8 does not apply to chat 7, so the mute holds.
        assertEquals(ChannelNotifyLevel.Muted, deriveNotifyLevel(true, ChannelWatchState(8, now + 61_000), 7, now))
        // A watch ending exactly now no longer counts, so the unmuted chat is MentionsOnly.
        assertEquals(ChannelNotifyLevel.MentionsOnly, deriveNotifyLevel(false, ChannelWatchState(7, now), 7, now))
    }

    @Test
    fun theChannelListFilterBecomesALikeMaskUnlessItHasWildcards() {
        // A blank filter sends no mask, plain text is wrapped as *text*, and text that already
        // holds ? or * passes unchanged.
        assertEquals(null, listArgsFor("  ").mask)
        assertEquals("*kot*", listArgsFor("kot").mask)
        assertEquals("#k?t*", listArgsFor("#k?t*").mask)
    }

    @Test
    fun serverHitsKeepMessagesOfKnownChatsAndUnwrapActions() {
        val from = Prefix("bob")
        // The resolver maps #motd to chat 3 and anything else to null, so the #elsewhere message
        // is dropped. JOIN yields no hit, and the CTCP ACTION is unwrapped to its text.
        val hits = serverHits(
            listOf(
                IrcMessage("PRIVMSG", listOf("#motd", "hello"), mapOf("msgid" to "a", "time" to "2024-01-01T00:00:00.000Z"), from),
                IrcMessage("PRIVMSG", listOf("#motd", "\u0001ACTION waves\u0001"), prefix = from),
                IrcMessage("NOTICE", listOf("#motd", "note"), prefix = from),
                IrcMessage("PRIVMSG", listOf("#elsewhere", "lost"), prefix = from),
                IrcMessage("JOIN", listOf("#motd"), prefix = from),
            ),
        ) { if (it == "#motd") 3L else null }
        assertEquals(listOf(SearchResultKind.PRIVMSG, SearchResultKind.ACTION, SearchResultKind.NOTICE), hits.map { it.kind })
        assertEquals(listOf("hello", "waves", "note"), hits.map { it.text })
        // serverTime is the time tag's instant in epoch milliseconds, and msgid comes from the
        // msgid tag.
        assertEquals(1_704_067_200_000L, hits[0].serverTime)
        assertEquals("a", hits[0].msgid)
    }
}
