/*
 * Checks the set arithmetic that picks networks to mark away and back, and the fallbacks for delay
 * and away text.
 */
package io.github.renvimex.motd.service

import org.junit.Assert.assertEquals
import org.junit.Test

class AutoAwayTest {
    @Test
    fun awayAndBackTargetOnlyTheRightNetworks() {
        assertEquals(setOf(1L), autoAwayTargets(readyNetworkIds = setOf(1L, 2L), awayNetworkIds = setOf(2L, 3L)))
        assertEquals(setOf(2L), autoBackTargets(markedNetworkIds = setOf(1L, 2L), awayNetworkIds = setOf(2L, 3L)))
        assertEquals(setOf(3L), retainedAwayRequests(requestedNetworkIds = setOf(3L, 4L), readyNetworkIds = setOf(1L, 3L)))
    }

    @Test
    fun delayAndTextFallBackToSaneValues() {
        // The delay is minutes in milliseconds with 0 raised to one minute; blank text falls back,
        // other text is trimmed.
        assertEquals(60_000L, autoAwayDelayMillis(0))
        assertEquals(300_000L, autoAwayDelayMillis(5))
        assertEquals("Away", autoAwayText("  ", "Away"))
        assertEquals("lunch", autoAwayText(" lunch ", "Away"))
    }
}
