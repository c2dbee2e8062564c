/*
 * Casts an untyped position to Number, reads items at it, and returns the key computed for that
 * item.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireItemsKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Any) -> Any {
    override fun invoke(index: Any): Any {
        val intIndex = (index as Number).toInt()
        return key(items[intIndex])
    }
}
