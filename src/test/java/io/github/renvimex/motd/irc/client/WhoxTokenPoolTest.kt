/*
 * Checks that a three-token pool hands out 0, 1, 2 in order, returns null when empty, reissues a
 * released token, and makes all three available again after clear.
 */
package io.github.renvimex.motd.irc.client

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WhoxTokenPoolTest {
    @Test
    fun tokensAreUniqueUntilReleasedAndRunOut() {
        val pool = WhoxTokenPool(size = 3)
        assertEquals(listOf(0, 1, 2), List(3) { pool.acquire() })
        assertNull(pool.acquire())
        pool.release(1)
        assertEquals(1, pool.acquire())
        pool.clear()
        assertEquals(setOf(0, 1, 2), List(3) { pool.acquire() }.toSet())
    }
}
