package io.github.renvimex.motd.ui.search

/**
 * Every server hit reports a null content type, so all share one type.
 */
class ServerSearchContentType(
    private val items: List<Any?>,
) : (Int) -> Any?
{
  // The element lookup is kept so an out-of-range index still fails.
  public override operator fun invoke(index: Int): Any? {
    items[index]
    return null
  }

}
