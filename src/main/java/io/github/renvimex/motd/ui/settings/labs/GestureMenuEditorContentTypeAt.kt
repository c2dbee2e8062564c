/*
 * Returns the content-type function's result for the row at a given list index.
 */
package io.github.renvimex.motd.ui.settings.labs

class GestureMenuEditorContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<GestureEditorRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
