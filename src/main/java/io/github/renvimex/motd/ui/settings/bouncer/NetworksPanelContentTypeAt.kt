/*
 * Maps a list index to its row's content type by calling contentType on items[index].
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal class NetworksPanelContentTypeAt(
  private val contentType: Function1<BouncerNetRow, Any?>,
  private val items: List<BouncerNetRow>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
