/*
 * Maps a grid index to the key computed for that item.
 */
package io.github.renvimex.motd.ui.chat

internal class PhotoPickerKeys(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
