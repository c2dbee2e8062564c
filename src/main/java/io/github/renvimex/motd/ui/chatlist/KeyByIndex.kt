/*
 * Adapts a per-item key function to index lookup, yielding the non-null key of that item.
 */
package io.github.renvimex.motd.ui.chatlist

class KeyByIndex(private val key: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
