/*
 * Key selector that returns null for every item, whatever its value.
 */
package io.github.renvimex.motd.ui.search

object SearchResultsHitNullKey : (Any?) -> Void?
{
  public override operator fun invoke(p0: Any?): Void? = null

}
