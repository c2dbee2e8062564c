/*
 * Maps a list index to the key computed for the display row there.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireScreenRowItemsKey(
    private val key: (Any) -> Any,
    private val items: List<AgentwireDisplayRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        this.key.invoke(items[index])
}
