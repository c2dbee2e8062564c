/*
 * Returns the key function's result for the item at an index.
 */
package io.github.renvimex.motd.dickord

internal class DickordServerRailKeyLambda(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
