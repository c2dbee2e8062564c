/*
 * Adds two Ints; overflow wraps, so Int.MAX_VALUE + 1 gives Int.MIN_VALUE.
 */
package io.github.renvimex.motd.irc.client

private object SensitivePrivmsgPlus : (Int, Int) -> Int {
    override fun invoke(p1: Int, p2: Int): Int = p1 + p2
}
