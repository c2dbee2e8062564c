/*
 * Hands out integer tokens from 0 up to size minus 1, round-robin from a shared cursor, skipping
 * any that are still active. acquire tries at most size candidates and returns null if all are
 * taken. release and clear make tokens available again.
 */
package io.github.renvimex.motd.irc.client

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Pool of WHOX query tokens, so that concurrent replies can be told apart.
 */
class WhoxTokenPool(private val size: Int = 1000) {
    private val active: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val next = AtomicInteger(0)

    init {
        require(size > 0)
    }

    fun acquire(): Int? {
        repeat(size) {
            // The cursor wraps: with size 3 and cursor 2, this yields 2 and moves the cursor to 0.
            val candidate = next.getAndUpdate { (it + 1) % size }
            if (active.add(candidate)) return candidate
        }
        return null
    }

    fun release(token: Int) {
        active.remove(token)
    }

    fun clear() {
        active.clear()
    }
}
