/*
 * Maps a list index to the content type of the request at that index.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireScreenRequestItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<AgentwireRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        this.contentType.invoke(items[index])
}
