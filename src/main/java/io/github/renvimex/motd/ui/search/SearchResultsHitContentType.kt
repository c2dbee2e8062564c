/*
 * Maps a list index to its item's content type by applying contentType to items[index].
 */
package io.github.renvimex.motd.ui.search

class SearchResultsHitContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any?
{
  public override operator fun invoke(index: Int): Any? = contentType(items[index])

}
