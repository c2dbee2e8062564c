/*
 * Turns an index into contentType of items[index]; out-of-range indexes throw.
 */
package io.github.renvimex.motd.ui.components

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
