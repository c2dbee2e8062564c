/*
 * Maps an index to a key by passing both the index and items[index] to key.
 */
package io.github.renvimex.motd.ui.search

class ServerSearchKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any?
{
  public override operator fun invoke(index: Int): Any? = key(index, items[index])

}
