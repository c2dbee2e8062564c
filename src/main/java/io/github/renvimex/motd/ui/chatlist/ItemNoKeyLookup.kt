/*
 * Function that ignores its argument and returns null for any input.
 */
package io.github.renvimex.motd.ui.chatlist

object ItemNoKeyLookup : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
