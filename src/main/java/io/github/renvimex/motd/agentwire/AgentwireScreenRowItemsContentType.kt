/*
 * Maps a list index to the content type of the display row at that index.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireScreenRowItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<AgentwireDisplayRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        this.contentType.invoke(items[index])
}
