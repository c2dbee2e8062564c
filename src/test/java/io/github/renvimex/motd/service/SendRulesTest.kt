/*
 * Checks three send rules against fixed inputs. The first splits a long line into pieces that each
 * fit a byte budget. The second builds a reply's text and msgid from the buffer type and two
 * options. The third tells failures of the settings apart from failures of the connection.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SendRulesTest {
    @Test
    fun longLinesSplitAtSpacesWithinTheByteBudgetWithoutBreakingCharacters() {
        // A line already within the default budget comes back as a single piece.
        assertEquals(listOf("short"), splitForWire("short", "#c"))
        // With a 10-byte budget, "aaaa bbbb" is 9 bytes and adding " cccc" would make 14. The
        // break falls at the space before cccc, and that space appears in neither piece.
        val words = splitForWire("aaaa bbbb cccc", "#c", maxBytes = 10)
        assertEquals(listOf("aaaa bbbb", "cccc"), words)
        // Kotlin's toByteArray encodes é as two UTF-8 bytes, so a 4-byte budget holds two of them.
        // Five characters split as 2, 2 and 1, and no piece ends halfway through a character.
        val wide = splitForWire("ééééé", "#c", maxBytes = 4)
        assertEquals(listOf("éé", "éé", "é"), wide)
        assertTrue(wide.all { it.toByteArray().size <= 4 })
    }

    @Test
    fun repliesNameTheSenderInChannelsOnceAndCarryTheMsgidOnlyWithTags() {
        val channel = prepareReplyDelivery("sure", "m1", "Alex", BufferType.CHANNEL, includeReplyPrefix = true, useReplyTags = true)
        assertEquals(ReplyDelivery("Alex: sure", "m1"), channel)
        // Text that already starts with the sender's name and colon is not prefixed a second time.
        assertEquals("Alex: sure", prepareReplyDelivery("Alex: sure", "m1", "Alex", BufferType.CHANNEL, true, true).text)
        // In a query no name is added, and with useReplyTags false the msgid is dropped.
        assertEquals(ReplyDelivery("sure", null), prepareReplyDelivery("sure", "m1", "Alex", BufferType.QUERY, true, false))
        // Without a msgid, the text stays as typed even in a channel with the prefix option on.
        assertEquals("sure", prepareReplyDelivery("sure", null, "Alex", BufferType.CHANNEL, true, true).text)
    }

    @Test
    fun onlyFailuresOfTheSettingsStopTheRetries() {
        // Authentication and password errors count as settings failures; a reset connection or a
        // ping timeout does not.
        assertTrue(isConfigurationFailure("SASL failed"))
        assertTrue(isConfigurationFailure("Password incorrect"))
        assertFalse(isConfigurationFailure("Connection reset"))
        assertFalse(isConfigurationFailure("Ping timeout"))
    }
}
