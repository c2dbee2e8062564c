/*
 * Maps a list index to a key by applying key to items[index].
 */
package io.github.renvimex.motd.ui.search

class SearchResultsHitKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any?
{
  public override operator fun invoke(index: Int): Any? = key(items[index])

}
