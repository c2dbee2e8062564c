/*
 * Reads items at an untyped position and returns contentType of that item; a non-Number index
 * throws ClassCastException.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Any) -> Any? {
    override fun invoke(index: Any): Any? {
        val intIndex = (index as Number).toInt()
        return contentType(items[intIndex])
    }
}
