/*
 * Adapts a per-entry content-type function to an index lookup; an out-of-range index throws.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireLogContentTypeAt(
    private val contentType: (AgentwireLogEntry) -> Any?,
    private val items: List<AgentwireLogEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
