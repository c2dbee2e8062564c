/*
 * Checks that chat history selectors render epoch milliseconds as UTC ISO-8601 with a three-digit
 * fraction, so 5 ms gives a .005 suffix, and that msgid values are prefixed verbatim.
 */
package io.github.renvimex.motd.irc.ext

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatHistorySelectorsTest {
    @Test
    fun selectorsUseUtcMillisecondTimestamps() {
        assertEquals("timestamp=2023-11-14T22:13:20.000Z", ChatHistorySelectors.timestamp(1_700_000_000_000))
        assertEquals("timestamp=1970-01-01T00:00:00.005Z", ChatHistorySelectors.timestamp(5))
        assertEquals("msgid=abc", ChatHistorySelectors.msgid("abc"))
    }
}
