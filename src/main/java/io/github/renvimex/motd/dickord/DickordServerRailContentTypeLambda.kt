/*
 * Returns the content type of the item at an index in the list.
 */
package io.github.renvimex.motd.dickord

internal class DickordServerRailContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
