/*
 * Maps a list index to the content type of the drawer row at that index.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireSessionDrawerItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<AgentwireDrawerRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        this.contentType.invoke(items[index])
}
