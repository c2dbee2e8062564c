/*
 * Looks up the item at index and returns the content type computed for it.
 */
package io.github.renvimex.motd.ui.chatlist

class TypeAtSecond(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) :
  Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
