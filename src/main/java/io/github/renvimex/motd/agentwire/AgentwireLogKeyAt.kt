/*
 * Adapts a per-entry key function to an index lookup over a fixed list.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireLogKeyAt(
    private val key: (AgentwireLogEntry) -> Any,
    private val items: List<AgentwireLogEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
