/*
 * Maps a list index to the key computed for the request there.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireScreenRequestItemsKey(
    private val key: (Any) -> Any,
    private val items: List<AgentwireRequest>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        this.key.invoke(items[index])
}
