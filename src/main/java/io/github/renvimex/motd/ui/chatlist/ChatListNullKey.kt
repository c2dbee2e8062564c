/*
 * Returns null for every item, so the lazy list keys items by position.
 */
package io.github.renvimex.motd.ui.chatlist

internal object ChatListNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
