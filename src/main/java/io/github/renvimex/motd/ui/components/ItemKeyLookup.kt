/*
 * Turns an index into key of items[index]; out-of-range indexes throw.
 */
package io.github.renvimex.motd.ui.components

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
