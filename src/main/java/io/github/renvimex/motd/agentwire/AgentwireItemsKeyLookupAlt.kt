/*
 * Reads the item at an untyped position, after a Number cast, and returns the key function's
 * result for it.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireItemsKeyLookupAlt(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Any) -> Any {
    override fun invoke(index: Any): Any {
        val intIndex = (index as Number).toInt()
        return key(items[intIndex])
    }
}
