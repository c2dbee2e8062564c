/*
 * Checks that IRC formatting codes are detected and stripped, and that raw string offsets map to
 * offsets in the visible text.
 */
package io.github.renvimex.motd.irc.format

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IrcFormattingTest {
    @Test
    fun stripsCodesAndMapsRawOffsetsToVisibleOnes() {
        // The visible text is abcd ex, seven characters, so raw.length maps to 7.
        val raw = "a\u0002b\u000304,12cd\u0003 e\u0004ff00aa,1x\u000F"
        assertTrue(raw.containsIrcFormatting())
        assertFalse("plain, 3 words".containsIrcFormatting())
        val parsed = parseIrcFormatting(raw)
        assertEquals("abcd ex", parsed.visibleText)
        assertEquals(raw.plainIrcText(), parsed.visibleText)
        assertEquals(1, parsed.visibleOffset(raw.indexOf('b')))
        assertEquals(2, parsed.visibleOffset(raw.indexOf('c')))
        assertEquals(7, parsed.visibleOffset(raw.length))
        // A comma after a colour number stays visible when no background digit follows it.
        assertEquals(",x", parseIrcFormatting("\u00033,x").visibleText)
    }
}
