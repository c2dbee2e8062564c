/*
 * Turns an index into the key of items[index] by calling key.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal class NetworksPanelKeyAt(
  private val key: Function1<BouncerNetRow, Any>,
  private val items: List<BouncerNetRow>,
) : Function1<Int, Any> {
  override fun invoke(index: Int): Any = key(items[index])
}
