/*
 * Converts an untyped position to an Int, reads that item from the list and returns contentType
 * for it.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireItemsContentTypeLookupAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Any) -> Any? {
    override fun invoke(index: Any): Any? {
        val intIndex = (index as Number).toInt()
        return contentType(items[intIndex])
    }
}
