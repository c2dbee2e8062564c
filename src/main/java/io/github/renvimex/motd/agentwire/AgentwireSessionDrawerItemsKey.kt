/*
 * Maps a list index to the key computed for the drawer row there.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireSessionDrawerItemsKey(
    private val key: (Any) -> Any,
    private val items: List<AgentwireDrawerRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        this.key.invoke(items[index])
}
