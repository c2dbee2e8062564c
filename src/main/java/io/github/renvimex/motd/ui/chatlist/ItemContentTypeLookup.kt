/*
 * Maps a list index to the content type of that item; the index must be in range.
 */
package io.github.renvimex.motd.ui.chatlist

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
