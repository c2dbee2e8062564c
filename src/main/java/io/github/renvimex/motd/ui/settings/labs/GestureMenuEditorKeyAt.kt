/*
 * Returns the key function's result for the row at a given list index.
 */
package io.github.renvimex.motd.ui.settings.labs

class GestureMenuEditorKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<GestureEditorRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
